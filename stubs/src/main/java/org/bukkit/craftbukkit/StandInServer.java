// Stand-in for a running Paper server (what Paper's Main starts): not Paper, a plain stand-in server, for the console and for tests.
package org.bukkit.craftbukkit;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import lombok.Getter;
import org.bukkit.craftbukkit.entity.CraftPlayer;

/**
 * A started server with its plug-ins enabled. Tests drive it in-process from their own thread, which is the main thread:
 * {@code StandInServer s = StandInServer.start(Settings.fromSystemProperties().withDir(dir), true); s.console("join alice");
 * s.tick(40); s.received("alice"); s.stop();}
 */
public final class StandInServer {
    private static boolean logging;
    @Getter
    private final CraftServer server;
    @Getter
    private final Console console;
    private final List<String> output = new ArrayList<>();
    private final Consumer<String> sink = line -> {
        synchronized (output) {
            output.add(line.replaceAll("\u001B\\[[;\\d]*[A-Za-z]", ""));
        }
    };

    private StandInServer(CraftServer server) {
        this.server = server;
        this.console = new Console(server);
    }

    /**
     * Starts a server in settings.dir(): the stand-in plug-ins of the settings and plugins/*.jar are loaded and enabled; with
     * pluginFromClassPath also the plug-in whose plugin.yml is on the class path (a module's own plug-in during mvn test).
     */
    public static StandInServer start(CraftServer.Settings settings, boolean pluginFromClassPath) {
        installLogging();
        long t0 = System.nanoTime();
        StandInServer s = new StandInServer(CraftServer.start(settings));
        CraftServer.SINKS.add(s.sink);
        Logger log = s.server.getLogger();
        log.info("Starting minecraft server version " + settings.mcVersion());
        log.info("This server is running " + settings.name() + " version " + settings.version() + " (a stand-in server)");
        s.server.loadPlugins(pluginFromClassPath);
        s.server.enablePlugins();
        s.server.runQueued();
        log.info(String.format("Done (%.3fs)! For help, type \"help\"", (System.nanoTime() - t0) / 1e9));
        return s;
    }

    /** Log records (the plug-ins' loggers included) are printed like Paper's console: [12:00:00 INFO]: [Plugin] message. */
    private static synchronized void installLogging() {
        if (logging) return;
        logging = true;
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers()) root.removeHandler(h);
        root.addHandler(new Handler() {
            private final SimpleFormatter format = new SimpleFormatter();

            @Override
            public void publish(LogRecord r) {
                String name = r.getLoggerName() == null || r.getLoggerName().isEmpty() || r.getLoggerName().equals("Minecraft") ? "" : "[" + r.getLoggerName() + "] ";
                CraftServer.print("[" + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")) + " " + r.getLevel() + "]: " + name + format.formatMessage(r));
                if (r.getThrown() != null) {
                    StringWriter w = new StringWriter();
                    r.getThrown().printStackTrace(new PrintWriter(w));
                    w.toString().lines().forEach(CraftServer::print);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** Runs one console line now, on the calling thread; returns what was printed meanwhile. */
    public List<String> console(String line) {
        int from = size();
        console.run(line);
        return since(from);
    }

    /** Runs n ticks now, then waits (up to 10 s) for the async tasks they started. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) server.tick();
        server.getScheduler().awaitAsync(10_000);
        server.runQueued();
    }

    /** Ticks until the condition holds (at most maxTicks, pausing 10 ms between ticks for work on other threads); true if it held. */
    public boolean tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks; i++) {
            if (condition.getAsBoolean()) return true;
            tick(1);
            Console.sleepQuietly(10);
        }
        return condition.getAsBoolean();
    }

    /** All lines printed since the start (ANSI colours removed). */
    public List<String> output() {
        return since(0);
    }

    /** What the player was shown (the text after "[to <name>] "), since the start. */
    public List<String> received(String name) {
        String prefix = "[to " + name + "] ";
        return output().stream().filter(l -> l.startsWith(prefix)).map(l -> l.substring(prefix.length())).toList();
    }

    public CraftPlayer player(String name) {
        return (CraftPlayer) server.getPlayer(name);
    }

    /** Stops the server (players kicked, plug-ins disabled) and stops collecting its output. */
    public void stop() {
        server.shutdown();
        CraftServer.SINKS.remove(sink);
    }

    private int size() {
        synchronized (output) {
            return output.size();
        }
    }

    private List<String> since(int from) {
        synchronized (output) {
            return new ArrayList<>(output.subList(from, output.size()));
        }
    }
}
