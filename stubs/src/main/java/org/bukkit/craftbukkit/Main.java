// Stand-in for the Paper server's entry point (org.bukkit.craftbukkit.Main): not Paper, a plain stand-in server.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.LogManager;

public class Main {
    /**
     * Starts the server in the current folder (settings from stand-in.properties there and the stub.* system properties), then
     * ticks 20 times a second on this (main) thread, running the console lines typed on standard input between ticks;
     * "stop", the end of the input or Ctrl-C stops it.
     */
    public static void main(String[] args) throws InterruptedException {
        // The args are ignored here, while Paper's Main reads its command-line options, such as
        // nogui or the port.
        System.setProperty("java.util.logging.manager", Logs.class.getName());
        StandInServer s = StandInServer.start(CraftServer.Settings.fromSystemProperties(), false);
        Console console = s.getConsole();
        console.setRealTime(true);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        CraftServer server = s.getServer();
        Thread main = Thread.currentThread();
        AtomicBoolean interrupted = new AtomicBoolean();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> { // Ctrl-C: stop as with "stop", on the main thread
            if (!server.isRunning()) return;
            interrupted.set(true);
            lines.add("stop");
            try {
                main.join(30_000);
            } catch (InterruptedException ignored) {
            }
        }));
        long next = System.nanoTime();
        while (server.isRunning()) {
            for (String l; server.isRunning() && (l = lines.poll()) != null; ) console.run(l);
            if (!server.isRunning()) break;
            server.tick();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            else next = System.nanoTime();
        }
        s.stop();
        if (!interrupted.get()) System.exit(0);
    }

    /** Keeps the console's log handler through Ctrl-C, so what the plug-ins log while stopping is printed. */
    public static class Logs extends LogManager {
        @Override
        public void reset() {
        }
    }
}
