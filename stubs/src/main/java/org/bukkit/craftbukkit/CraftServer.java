// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftServer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.event.player.PlayerConnectionCloseEvent;
import io.papermc.paper.connection.PlayerConfigurationConnection;
import io.papermc.paper.event.connection.PlayerConnectionValidateLoginEvent;
import io.papermc.paper.event.connection.configuration.AsyncPlayerConnectionConfigureEvent;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.logging.Level;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.pointer.Pointers;
import net.kyori.adventure.resource.ResourcePackRequest;
import net.kyori.adventure.resource.ResourcePackStatus;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerLoadEvent;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.InvalidDescriptionException;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.spigotmc.SpigotConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import lombok.Getter;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.minecraft.server.dedicated.DedicatedServer;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.ServerLinks;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.advancement.CraftAdvancement;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.util.CraftInventoryCreator;
import org.bukkit.craftbukkit.plugin.CraftPluginManager;
import org.bukkit.craftbukkit.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.StandInItemMeta;

/**
 * The server: players (join, quit), worlds, plug-ins (loaded from plugins/*.jar), scheduler, recipes, commands. StandInServer creates it with {@link #start(Settings)};
 * for a Spigot-named version the instance is of the versioned subclass (e.g. v1_21_R4.CraftServer) when one exists.
 */
public class CraftServer implements Server {
    /**
     * Settings: the version string ("git-Paper-1 (MC: 1.21.4)"), server name, online mode, port, server folder and the
     * stand-in plug-ins to load (WorldGuard, Oraxen, Nexo, ForcePack, Shopkeepers). Main reads them from stand-in.properties in the
     * server folder (version, name, online-mode, port, plugins), overridden by system properties stub.<key> (and stub.dir); tests use the withers.
     */
    public record Settings(String version, String name, boolean onlineMode, int port, File dir, List<String> hooks) {
        public static Settings fromSystemProperties() {
            File dir = new File(System.getProperty("stub.dir", "."));
            Properties file = new Properties();
            try (Reader r = Files.newBufferedReader(new File(dir, "stand-in.properties").toPath())) {
                file.load(r);
            } catch (IOException ignored) {
            }
            UnaryOperator<String> get = key -> System.getProperty("stub." + key, file.getProperty(key, ""));
            String v = get.apply("version").isBlank() ? "git-Paper-1 (MC: 1.21.4)" : get.apply("version"), hooks = get.apply("plugins");
            return new Settings(v, get.apply("name").isBlank() ? nameOf(v) : get.apply("name"), !get.apply("online-mode").equals("false"),
                    get.apply("port").isBlank() ? 25565 : Integer.parseInt(get.apply("port")), dir, hooks.isBlank() ? List.of() : List.of(hooks.trim().split("\\s*,\\s*")));
        }

        /** "Paper" from "git-Paper-1 (MC: 1.21.4)", "CraftBukkit" for Spigot. */
        static String nameOf(String version) {
            String[] parts = version.split("-");
            String type = parts.length > 2 ? parts[1] : "Paper";
            return type.equals("Spigot") ? "CraftBukkit" : type;
        }

        public Settings withVersion(String v) {
            return new Settings(v, nameOf(v), onlineMode, port, dir, hooks);
        }

        public Settings withDir(File d) {
            return new Settings(version, name, onlineMode, port, d, hooks);
        }

        public Settings withHooks(String... names) {
            return new Settings(version, name, onlineMode, port, dir, List.of(names));
        }

        /** "1.21.4" from "... (MC: 1.21.4)". */
        public String mcVersion() {
            int i = version.indexOf("MC: ");
            return i < 0 ? "1.21.4" : version.substring(i + 4).replace(")", "").replace("Unobfuscated", "").trim();
        }

        public boolean paper() {
            return !name.equals("CraftBukkit");
        }

        /** True if the Minecraft version is at least v (e.g. "1.21.7"). */
        public boolean atLeast(String v) {
            String[] a = mcVersion().split("\\."), b = v.split("\\.");
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
                if (x != y) return x > y;
            }
            return true;
        }

        /** Paper 1.21.7+: a joining player goes through the configuration phase (with its resource-pack exchange) before joining. */
        public boolean configurationPhase() {
            return paper() && atLeast("1.21.7");
        }

        /** org.bukkit.craftbukkit for Paper 1.20.5+ and 26.x, else (Spigot, Mohist) the relocated org.bukkit.craftbukkit.v1_X_RN. */
        public String craftPackage() {
            String[] p = (mcVersion() + ".0.0").split("\\.");
            int major = Integer.parseInt(p[0]), minor = Integer.parseInt(p[1]), patch = Integer.parseInt(p[2]);
            if (major > 1 || minor > 21 || paper() && !name.equals("Mohist") && (minor > 20 || patch >= 5)) return "org.bukkit.craftbukkit";
            int[] starts = minor == 21 ? new int[]{0, 2, 4, 5, 6, 9, 11} : minor == 20 ? new int[]{0, 2, 3, 5} : new int[]{0};
            int r = 0;
            for (int s : starts) if (patch >= s) r++;
            return "org.bukkit.craftbukkit.v1_" + minor + "_R" + r;
        }
    }

    /** Where every line the server prints goes (System.out, and the sinks tests add). */
    public static final List<Consumer<String>> SINKS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> HOOKS = Map.of("WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin", "Oraxen", "io.th0rgal.oraxen.OraxenPlugin",
            "Nexo", "com.nexomc.nexo.NexoPlugin", "ForcePack", "com.convallyria.forcepack.spigot.ForcePackSpigot", "Shopkeepers", "com.nisovin.shopkeepers.SKShopkeepersPlugin");

    @Getter
    private final Settings settings;
    @Getter
    private final Logger logger = Logger.getLogger("Minecraft");
    private final DedicatedServer console = new DedicatedServer();
    @Getter
    private final CraftPluginManager pluginManager = new CraftPluginManager(this);
    @Getter
    private final CraftScheduler scheduler = new CraftScheduler();
    @Getter
    protected final CraftCommandMap commandMap = new CraftCommandMap();
    protected final Spigot spigot = new Spigot();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<UUID, String> seen = new HashMap<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    private final Map<String, Login> logins = new ConcurrentHashMap<>();
    private final Queue<Runnable> mainQueue = new ConcurrentLinkedQueue<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<NamespacedKey, CraftAdvancement> advancements = new LinkedHashMap<>();
    @Getter
    private final ConsoleSender consoleSender = new ConsoleSender();
    @Getter
    private final Links serverLinks = new Links();
    private volatile Thread primaryThread = Thread.currentThread();
    @Getter
    private volatile boolean running = true;
    private final AtomicInteger entityIds = new AtomicInteger();

    public CraftServer(Settings settings) {
        this.settings = settings;
        worlds.put("world", new CraftWorld(this, "world"));
        new File(settings.dir(), "plugins").mkdirs();
        defaultFile("stand-in.properties", "# The stand-in server's settings; system properties -Dstub.<key>=... override them.\n# version: e.g. git-Paper-1 (MC: 1.21.8) or 4226-Spigot-146439e-2f7d3a5 (MC: 1.21.4)\n"
                + "version=" + settings.version() + "\nonline-mode=" + settings.onlineMode() + "\nport=" + settings.port()
                + "\n# stand-in plug-ins to load: WorldGuard, Oraxen, Nexo, ForcePack, Shopkeepers (comma-separated)\nplugins=" + String.join(",", settings.hooks()) + "\n");
        SpigotConfig.init(defaultFile("spigot.yml", "settings:\n  bungeecord: false\n"));
        if (settings.paper()) defaultFile("config/paper-global.yml", "proxies:\n  velocity:\n    enabled: false\n");
        seen.putAll(readNames("usercache.json"));
        ops.addAll(readNames("ops.json").keySet());
    }

    /** usercache.json / ops.json of the server folder, as Paper keeps them across restarts: [{"uuid": ..., "name": ...}]. */
    private Map<UUID, String> readNames(String name) {
        Map<UUID, String> m = new HashMap<>();
        File f = new File(settings.dir(), name);
        try {
            if (f.exists()) for (JsonElement e : JsonParser.parseString(Files.readString(f.toPath())).getAsJsonArray())
                m.put(UUID.fromString(e.getAsJsonObject().get("uuid").getAsString()), e.getAsJsonObject().get("name").getAsString());
        } catch (IOException | RuntimeException e) {
            logger.warning("Could not read " + f + ": " + e);
        }
        return m;
    }

    private void writeNames(String name, Collection<UUID> ids) {
        JsonArray a = new JsonArray();
        for (UUID id : ids) {
            JsonObject o = new JsonObject();
            o.addProperty("uuid", id.toString());
            o.addProperty("name", seen.getOrDefault(id, ""));
            a.add(o);
        }
        try {
            Files.writeString(new File(settings.dir(), name).toPath(), a.toString());
        } catch (IOException e) {
            logger.warning("Could not write " + name + ": " + e);
        }
    }

    /** A settings file of the server folder, written with its defaults when missing. */
    private File defaultFile(String name, String content) {
        File f = new File(settings.dir(), name);
        try {
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                Files.writeString(f.toPath(), content);
            }
        } catch (IOException e) {
            logger.warning("Could not write " + f + ": " + e);
        }
        return f;
    }

    /** Prints one line of server output: to System.out and to every sink. */
    public static void print(String line) {
        System.out.println(line);
        SINKS.forEach(s -> s.accept(line));
    }

    /** Creates the server (of the versioned class for this version, if there is one) and installs it in Bukkit. */
    public static CraftServer start(Settings settings) {
        CraftServer server;
        try {
            server = (CraftServer) Class.forName(settings.craftPackage() + ".CraftServer").getConstructor(Settings.class).newInstance(settings);
        } catch (ClassNotFoundException e) {
            server = new CraftServer(settings);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Bukkit.setServer(server);
        return server;
    }

    /** An instance of {@code <craft package>.<relName>} if that class exists, else of the unversioned base class. */
    public <T> T createVersioned(Class<T> base, String relName, Class<?>[] types, Object... args) {
        try {
            Class<? extends T> c;
            try {
                c = Class.forName(settings.craftPackage() + "." + relName).asSubclass(base);
            } catch (ClassNotFoundException e) {
                c = base;
            }
            return c.getConstructor(types).newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads the stand-in plug-ins named in the settings, each plugins/*.jar by its plugin.yml in its own class loader and, for tests,
     * the plug-in whose plugin.yml is on the class path; orders them by softdepend and calls onLoad.
     */
    public void loadPlugins(boolean fromClassPath) {
        File dir = new File(settings.dir(), "plugins");
        List<JavaPlugin> loaded = new ArrayList<>();
        for (String h : settings.hooks()) {
            String main = HOOKS.get(h);
            if (main == null) logger.warning("Unknown stand-in plug-in " + h + ", known: " + HOOKS.keySet());
            else load(loaded, () -> new PluginDescriptionFile(new StringReader("name: " + h + "\nmain: " + main + "\nversion: stand-in\n")), getClass().getClassLoader(), null);
        }
        File[] jars = dir.listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) Arrays.sort(jars);
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                URLClassLoader cl = new URLClassLoader(new URL[]{jar.toURI().toURL()}, getClass().getClassLoader()) {
                    @Override
                    public URL getResource(String name) {
                        URL u = findResource(name);
                        return u != null ? u : super.getResource(name);
                    }
                };
                load(loaded, () -> {
                    URL yml = cl.findResource("plugin.yml");
                    if (yml == null) throw new InvalidDescriptionException("Jar does not contain plugin.yml", null);
                    try (InputStream in = yml.openStream()) {
                        return new PluginDescriptionFile(in);
                    }
                }, cl, jar);
            } catch (IOException e) {
                logger.log(Level.SEVERE, "Could not load '" + jar + "' in folder '" + dir + "'", e);
            }
        }
        if (fromClassPath) {
            ClassLoader cl = classPathPluginLoader();
            load(loaded, () -> {
                try (InputStream in = Objects.requireNonNull(cl.getResourceAsStream("plugin.yml"), "no plugin.yml on the class path")) {
                    return new PluginDescriptionFile(in);
                }
            }, cl, null);
        }
        for (int pass = 0; pass < loaded.size(); pass++)
            for (int i = 0; i < loaded.size(); i++)
                for (int j = i + 1; j < loaded.size(); j++)
                    if (loaded.get(i).getDescription().getSoftDepend().contains(loaded.get(j).getName())) loaded.add(i, loaded.remove(j));
        for (JavaPlugin p : loaded) {
            pluginManager.addPlugin(p);
            logger.info("[" + p.getName() + "] Loading server plugin " + p);
            try {
                p.onLoad();
            } catch (Throwable t) {
                logger.log(Level.SEVERE, t.getMessage() + " initializing " + p + " (Is it up to date?)", t);
            }
        }
    }

    private static boolean classPathPluginLoaded;

    /**
     * The first start in a JVM loads the class-path plug-in with the class path's own loader, so a test can use its classes;
     * a restart gets fresh classes (and fresh static state), as a real server's restart does: a loader over the plug-in's
     * class-path root that looks there first.
     */
    @lombok.SneakyThrows({IOException.class, InvalidDescriptionException.class})
    private static ClassLoader classPathPluginLoader() {
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        if (!classPathPluginLoaded) {
            classPathPluginLoaded = true;
            return parent;
        }
        URL ymlUrl = Objects.requireNonNull(parent.getResource("plugin.yml"), "no plugin.yml on the class path");
        String yml = ymlUrl.toString(), version;
        try (InputStream in = ymlUrl.openStream()) {
            version = new PluginDescriptionFile(in).getVersion();
        }
        return new URLClassLoader(new URL[]{new URL(yml.substring(0, yml.length() - "plugin.yml".length()))}, parent) {
            @Override
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                // as the plug-in jar's manifest does, each package gets the plug-in's version (Package.getImplementationVersion)
                String pn = name.substring(0, Math.max(0, name.lastIndexOf('.')));
                synchronized (this) {
                    if (getDefinedPackage(pn) == null) definePackage(pn, null, null, null, null, version, null, null);
                }
                return super.findClass(name);
            }

            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null && findResource(name.replace('.', '/') + ".class") != null) c = findClass(name);
                    return c != null ? c : super.loadClass(name, resolve);
                }
            }

            @Override
            public URL getResource(String name) {
                URL u = findResource(name);
                return u != null ? u : super.getResource(name);
            }
        };
    }

    private interface DescriptionSource {
        PluginDescriptionFile get() throws Exception;
    }

    private void load(List<JavaPlugin> loaded, DescriptionSource source, ClassLoader cl, File file) {
        try {
            PluginDescriptionFile d = source.get();
            JavaPlugin p = (JavaPlugin) Class.forName(d.getMain(), true, cl).getDeclaredConstructor().newInstance();
            p.init(this, d, new File(settings.dir(), "plugins/" + d.getName()), file, cl);
            pluginManager.addPermissions(d.getPermissions());
            loaded.add(p);
        } catch (Throwable t) {
            logger.log(Level.SEVERE, "Could not load " + (file == null ? "plug-in" : "'" + file + "'"), t);
        }
    }

    /** Enables every loaded plug-in in load order, then raises ServerLoadEvent(STARTUP). */
    public void enablePlugins() {
        for (Plugin p : pluginManager.getPlugins()) pluginManager.enablePlugin(p);
        pluginManager.callEvent(new ServerLoadEvent(ServerLoadEvent.LoadType.STARTUP));
    }

    /** stop: kicks the players, disables the plug-ins in reverse order, stops the scheduler. */
    public void shutdown() {
        if (!running) return;
        logger.info("Stopping server");
        logins.values().forEach(l -> l.disconnect(Component.text("Server closed")));
        getOnlinePlayers().forEach(p -> p.kickPlayer("Server closed"));
        List<Plugin> all = Arrays.asList(pluginManager.getPlugins());
        Collections.reverse(all);
        all.forEach(pluginManager::disablePlugin);
        scheduler.shutdown();
        running = false;
    }

    /** The game server (Spigot: its DedicatedServer), whose Commands hold the Brigadier dispatcher. */
    public DedicatedServer getServer() {
        return console;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    /** One game tick, run by the main thread: queued work, scheduler, then what players' clients get at the end of a tick. */
    public void tick() {
        primaryThread = Thread.currentThread();
        runQueued();
        scheduler.tick();
        runQueued();
    }

    /** Runs the work other threads handed to the main thread, then sends open inventories' contents. */
    public void runQueued() {
        for (Runnable r; (r = mainQueue.poll()) != null; ) r.run();
        getOnlinePlayers().forEach(p -> ((CraftPlayer) p).sendContents());
    }

    public CraftWorld getDefaultWorld() {
        return worlds.values().iterator().next();
    }

    public List<World> getWorlds() {
        return new ArrayList<>(worlds.values());
    }

    public Location getSpawn() {
        return new Location(getDefaultWorld(), 0.5, 64, 0.5);
    }

    /** Entity ids count from 1 in each server. */
    public int nextEntityId() {
        return entityIds.incrementAndGet();
    }

    public boolean isOp(UUID id) {
        return ops.contains(id);
    }

    public void setOp(UUID id, boolean op) {
        if (op) ops.add(id);
        else ops.remove(id);
        writeNames("ops.json", ops);
    }

    /**
     * A player connects with the host name they typed: on Paper 1.21.7+ PlayerConnectionValidateLoginEvent, then the configuration
     * phase (AsyncPlayerConnectionConfigureEvent on its own thread, which may wait for resource-pack answers); then PlayerLoginEvent
     * and PlayerJoinEvent. The UUID is the offline-mode one from the name unless one is given.
     */
    public void join(String name, String host, UUID id) {
        if (getPlayer(name) != null || logins.containsKey(name.toLowerCase())) throw new IllegalStateException(name + " is already connected");
        Login l = new Login(name, id != null ? id : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), host);
        if (!settings.configurationPhase()) {
            finishLogin(l);
            return;
        }
        PlayerConnectionValidateLoginEvent v = new PlayerConnectionValidateLoginEvent(l, null);
        pluginManager.callEvent(v);
        if (!v.isAllowed()) {
            l.disconnect(v.getKickMessage());
            return;
        }
        logins.put(name.toLowerCase(), l);
        l.thread = new Thread(() -> {
            try {
                pluginManager.callEvent(new AsyncPlayerConnectionConfigureEvent(l));
            } catch (Throwable t) {
                logger.log(Level.SEVERE, "Configuring " + name + " failed", t);
            } finally {
                mainQueue.add(() -> finishLogin(l));
            }
        }, "Configuration " + name);
        l.thread.setDaemon(true);
        l.thread.start();
        settle(l);
    }

    /** Waits (up to 10 s) until the login's configuration thread has ended or waits (50 ms on end) for the client, then runs the queued work. */
    private void settle(Login l) {
        long end = System.currentTimeMillis() + 10_000, parkedSince = -1;
        while (l.thread != null && System.currentTimeMillis() < end) {
            Thread.State s = l.thread.getState();
            if (s == Thread.State.TERMINATED) break;
            long now = System.currentTimeMillis();
            if (s != Thread.State.WAITING && s != Thread.State.TIMED_WAITING) parkedSince = -1;
            else if (parkedSince < 0) parkedSince = now;
            else if (now - parkedSince >= 50) break;
            LockSupport.parkNanos(1_000_000);
        }
        runQueued();
    }

    private void finishLogin(Login l) {
        logins.remove(l.name.toLowerCase());
        if (l.closed) return;
        CraftPlayer p = createVersioned(CraftPlayer.class, "entity.CraftPlayer", new Class<?>[]{CraftServer.class, UUID.class, String.class}, this, l.id, l.name);
        PlayerLoginEvent e = new PlayerLoginEvent(p, l.host + ":" + l.port, l.address.getAddress());
        pluginManager.callEvent(e);
        if (e.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            l.disconnect(LegacyComponentSerializer.legacySection().deserialize(e.getKickMessage()));
            return;
        }
        synchronized (players) {
            players.put(l.id, p);
        }
        if (!l.name.equals(seen.put(l.id, l.name))) writeNames("usercache.json", seen.keySet());
        getDefaultWorld().addEntity(p);
        PlayerJoinEvent j = new PlayerJoinEvent(p, "§e" + l.name + " joined the game");
        pluginManager.callEvent(j);
        if (j.getJoinMessage() != null) broadcast(j.getJoinMessage());
    }

    /** A player leaves (quit or kick): open inventory closed, PlayerQuitEvent, PlayerConnectionCloseEvent; one still connecting is cut off. */
    public void quit(String name) {
        Login l = logins.get(name.toLowerCase());
        if (l != null) {
            l.disconnect(Component.text("Disconnected"));
            settle(l);
            return;
        }
        CraftPlayer p = (CraftPlayer) getPlayer(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        p.closeInventory();
        PlayerQuitEvent q = new PlayerQuitEvent(p, "§e" + p.getName() + " left the game");
        pluginManager.callEvent(q);
        synchronized (players) {
            players.remove(p.getUniqueId());
        }
        ((CraftWorld) p.getWorld()).removeEntity(p);
        if (q.getQuitMessage() != null) broadcast(q.getQuitMessage());
        if (settings.paper()) pluginManager.callEvent(new PlayerConnectionCloseEvent(p.getUniqueId(), p.getName(), Login.address(p.getName()).getAddress(), false));
    }

    /** The client's answer to the resource packs it was sent: in the configuration phase to the requests' callbacks, in game as PlayerResourcePackStatusEvent. */
    public void packStatus(String name, ResourcePackStatus status) {
        Login l = logins.get(name.toLowerCase());
        if (l != null) {
            if (CraftPlayer.answer(l.packs, status, l.audience, id -> {})) l.disconnect(Component.text("Required resource pack declined"));
            settle(l);
            return;
        }
        CraftPlayer p = (CraftPlayer) getPlayer(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        p.packStatus(status);
    }

    /** A connection on its way in: the client's address and the host it connected to; in the configuration phase its packs' callbacks. */
    public class Login implements PlayerConfigurationConnection {
        final String name, host;
        final UUID id;
        final int port;
        final InetSocketAddress address;
        final Map<UUID, CraftPlayer.SentPack> packs = new ConcurrentHashMap<>();
        volatile Thread thread;
        volatile boolean closed;
        final Audience audience = new Audience() {
            @Override
            public Pointers pointers() {
                return Pointers.builder().withStatic(Identity.UUID, id).withStatic(Identity.NAME, name).build();
            }

            @Override
            public void sendResourcePacks(ResourcePackRequest request) {
                request.packs().forEach(p -> {
                    packs.put(p.id(), new CraftPlayer.SentPack(p.id(), request.required(), request.callback()));
                    CraftPlayer.tell(name, CraftPlayer.describe(p, request));
                });
            }
        };

        Login(String name, UUID id, String host) {
            this.name = name;
            this.id = id;
            int colon = host.lastIndexOf(':');
            this.host = colon < 0 ? host : host.substring(0, colon);
            this.port = colon < 0 ? settings.port() : Integer.parseInt(host.substring(colon + 1));
            this.address = address(name);
        }

        /** Each player connects from its own, fixed port of 127.0.0.1. */
        static InetSocketAddress address(String name) {
            return new InetSocketAddress(InetAddress.getLoopbackAddress(), 20000 + Math.floorMod(name.toLowerCase().hashCode(), 40000));
        }

        @Override
        public Audience getAudience() {
            return audience;
        }

        @Override
        public SocketAddress getClientAddress() {
            return address;
        }

        @Override
        public InetSocketAddress getVirtualHost() {
            return InetSocketAddress.createUnresolved(host, port);
        }

        @Override
        public void disconnect(Component reason) {
            if (closed) return;
            closed = true;
            CraftPlayer.tell(name, "[disconnected] " + PlainTextComponentSerializer.plainText().serialize(reason));
            if (settings.paper()) pluginManager.callEvent(new PlayerConnectionCloseEvent(id, name, address.getAddress(), false));
        }
    }

    public void broadcast(String legacy) {
        consoleSender.sendMessage(legacy);
        getOnlinePlayers().forEach(p -> p.sendMessage(legacy));
    }

    @Override
    public String getName() {
        return settings.name();
    }

    @Override
    public String getVersion() {
        return settings.version();
    }

    @Override
    public String getBukkitVersion() {
        return settings.mcVersion() + "-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            // A snapshot copied under the lock, so it does not follow later joins or quits,
            // whereas CraftBukkit returns a live, unmodifiable view of its player list.
            return List.copyOf(players.values());
        }
    }

    @Override
    public Iterable<? extends Audience> audiences() {
        List<Audience> all = new ArrayList<>(getOnlinePlayers());
        all.add(consoleSender);
        return all;
    }

    @Override
    public Player getPlayer(UUID id) {
        synchronized (players) {
            return players.get(id);
        }
    }

    @Override
    public Player getPlayer(String name) {
        // Only an exact, case-insensitive name match is found here, whereas Bukkit's
        // getPlayer(String) also falls back to an online player whose name starts with the given
        // text.
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player p = getPlayer(id);
        return p != null ? p : new CraftOfflinePlayer(seen.get(id), id);
    }

    record CraftOfflinePlayer(String getName, UUID getUniqueId) implements OfflinePlayer {
        public boolean isOnline() {
            return false;
        }

        public Player getPlayer() {
            return null;
        }

        public boolean isOp() {
            return ((CraftServer) Bukkit.getServer()).isOp(getUniqueId);
        }
    }

    @Override
    public World getWorld(UUID id) {
        return worlds.values().stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null);
    }

    public World getWorld(String name) {
        // The lookup is case-sensitive on the stored key, so "World" does not find "world",
        // whereas CraftBukkit lowers the name before looking the world up.
        return worlds.get(name);
    }

    @Override
    public boolean getOnlineMode() {
        return settings.onlineMode();
    }

    @Override
    public int getPort() {
        return settings.port();
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        // An unknown command gives false here with no message to the sender, whereas CraftBukkit
        // also sends the unknown-command message.
        return commandMap.dispatch(sender, line);
    }

    @Override
    public synchronized boolean addRecipe(Recipe recipe) {
        if (!(recipe instanceof Keyed k)) return false;
        if (recipes.containsKey(k.getKey())) throw new IllegalStateException("Duplicate recipe ignored with ID " + k.getKey());
        recipes.put(k.getKey(), recipe);
        return true;
    }

    @Override
    public synchronized boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public synchronized Recipe getRecipe(NamespacedKey key) {
        return recipes.get(key);
    }

    /** The first recipe this 3x3 grid (row by row, null for empty) makes: shaped (anywhere in the grid, or mirrored) or shapeless. */
    public synchronized Recipe matchRecipe(ItemStack[] grid) {
        List<Material> present = new ArrayList<>();
        for (ItemStack s : grid) if (s != null && !s.isEmpty()) present.add(s.getType());
        for (Recipe r : recipes.values()) {
            if (r instanceof ShapelessRecipe sl) {
                List<Material> need = new ArrayList<>(sl.getIngredientList().stream().map(ItemStack::getType).toList());
                List<Material> have = new ArrayList<>(present);
                need.sort(null);
                have.sort(null);
                if (need.equals(have)) return r;
            } else if (r instanceof ShapedRecipe sh) {
                String[] rows = sh.getShape();
                Map<Character, ItemStack> ing = sh.getIngredientMap();
                for (int dy = 0; dy + rows.length <= 3; dy++)
                    for (int dx = 0; dx + rows[0].length() <= 3; dx++)
                        for (boolean mirror : new boolean[]{false, true}) {
                            boolean ok = true;
                            for (int i = 0; i < 9 && ok; i++) {
                                int x = i % 3 - dx, y = i / 3 - dy;
                                if (mirror) x = rows[0].length() - 1 - x;
                                ItemStack want = x < 0 || y < 0 || y >= rows.length || x >= rows[0].length() ? null : ing.get(rows[y].charAt(x));
                                ItemStack s = grid[i] == null || grid[i].isEmpty() ? null : grid[i];
                                ok = want == null ? s == null : s != null && s.getType() == want.getType();
                            }
                            if (ok) return r;
                        }
            }
        }
        return null;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return CraftInventoryCreator.INSTANCE.createInventory(owner, size, title);
    }

    @Override
    public Advancement getAdvancement(NamespacedKey key) {
        return advancements.get(key);
    }

    @Override
    public UnsafeValues getUnsafe() {
        return (key, json) -> {
            if (advancements.containsKey(key)) throw new IllegalArgumentException("Advancement " + key + " already exists.");
            JsonObject criteria = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("criteria");
            CraftAdvancement a = new CraftAdvancement(key, json, criteria == null ? Set.of() : new LinkedHashSet<>(criteria.keySet()));
            advancements.put(key, a);
            return a;
        };
    }

    @Override
    public ItemFactory getItemFactory() {
        return new ItemFactory() {
            /** The item with its name, lore and model data: from components (1.20.5+: id[custom_name=..,lore=[..],custom_model_data=..]) or NBT (id{display:{Name:..,Lore:[..]},CustomModelData:..}). */
            @Override
            public ItemStack createItemStack(String input) {
                // Only the name, lore and custom model data are read from the component or NBT
                // body; every other component or tag is dropped, whereas Bukkit's factory applies
                // the whole string to the item.
                String id = input.replaceFirst("^minecraft:", "").replaceFirst("[\\[{].*$", "").trim(), body = input.replaceFirst("^[^\\[{]*", "");
                Material m = Material.getMaterial(id.toUpperCase(Locale.ROOT));
                if (m == null || id.isEmpty()) throw new IllegalArgumentException("Could not parse ItemStack: " + input);
                ItemStack stack = new ItemStack(m);
                if (body.isEmpty()) return stack;
                JsonObject o = JsonParser.parseString(body.startsWith("[") ? "{" + body.substring(1, body.length() - 1) + "}" : body).getAsJsonObject(), d = o.has("display") ? o.getAsJsonObject("display") : o;
                JsonElement name = d.has("Name") ? d.get("Name") : d.get("custom_name"), lore = d.has("Lore") ? d.get("Lore") : d.get("lore"), model = o.has("CustomModelData") ? o.get("CustomModelData") : o.get("custom_model_data");
                Function<JsonElement, Component> text = e -> GsonComponentSerializer.gson().deserialize(e.isJsonPrimitive() ? e.getAsString() : e.toString());
                ItemMeta meta = stack.getItemMeta();
                if (name != null) meta.displayName(text.apply(name));
                if (lore != null) meta.lore(lore.getAsJsonArray().asList().stream().map(text).toList());
                if (model != null) meta.setCustomModelData(model.isJsonObject() ? model.getAsJsonObject().getAsJsonArray("floats").get(0).getAsInt() : model.getAsInt());
                stack.setItemMeta(meta);
                return stack;
            }

            @Override
            public ItemMeta getItemMeta(Material material) {
                // Every non-air material gets the same meta class here, whereas Bukkit's factory
                // returns material-specific meta types such as SkullMeta or BookMeta.
                return material == Material.AIR ? null : new StandInItemMeta();
            }
        };
    }

    /** Bukkit commands: the Brigadier commands in the game server's dispatcher. */
    public class CraftCommandMap implements CommandMap {
        @Override
        public boolean dispatch(CommandSender sender, String line) {
            if (!console.getCommands().hasCommand(line)) return false;
            console.getCommands().performCommand(sender, line);
            return true;
        }
    }

    /** The console: messages go to System.out without colour codes. */
    public class ConsoleSender implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            sendMessage(LegacyComponentSerializer.legacySection().deserialize(message));
        }

        @Override
        public void sendMessage(Component message) {
            print(PlainTextComponentSerializer.plainText().serialize(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public Server getServer() {
            return CraftServer.this;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void setOp(boolean op) {
            throw new UnsupportedOperationException("Cannot change operator status of server console");
        }
    }

    /** The links shown in the client's pause menu. */
    public static class Links implements ServerLinks {
        public record Link(String name, URI url) {
        }

        @Getter
        private final List<Link> links = new ArrayList<>();

        @Override
        public Object addLink(String name, URI url) {
            Link l = new Link(name, url);
            links.add(l);
            return l;
        }
    }

    /** Spigot's server extras; Paper's config is read from config/paper-global.yml in the server folder. */
    public class Spigot {
        YamlConfiguration getPaperConfig() {
            return YamlConfiguration.loadConfiguration(new File(settings.dir(), "config/paper-global.yml"));
        }
    }
}
