// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftServer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit;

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
 * The server: players, worlds, plug-ins, scheduler, recipes, commands. Main creates it with {@link #start(Settings)};
 * for a Spigot-named version the instance is of the versioned subclass (e.g. v1_21_R4.CraftServer) when one exists.
 */
public class CraftServer implements Server {
    /** Settings: the version string ("git-Paper-1 (MC: 1.21.4)"), server name, online mode, port, server folder. */
    public record Settings(String version, String name, boolean onlineMode, int port, File dir) {
        public static Settings fromSystemProperties() {
            String v = System.getProperty("stub.version", "git-Paper-1 (MC: 1.21.4)");
            String[] parts = v.split("-");
            String type = parts.length > 2 ? parts[1] : "Paper";
            String name = System.getProperty("stub.name", type.equals("Spigot") ? "CraftBukkit" : type);
            return new Settings(v, name, Boolean.parseBoolean(System.getProperty("stub.online-mode", "true")),
                    Integer.getInteger("stub.port", 25565), new File(System.getProperty("stub.dir", ".")));
        }

        /** "1.21.4" from "... (MC: 1.21.4)". */
        public String mcVersion() {
            int i = version.indexOf("MC: ");
            return i < 0 ? "1.21.4" : version.substring(i + 4).replace(")", "").replace("Unobfuscated", "").trim();
        }

        public boolean paper() {
            return !name.equals("CraftBukkit");
        }

        /** org.bukkit.craftbukkit for Paper 1.20.5+ and 26.x, else the relocated org.bukkit.craftbukkit.v1_X_RN. */
        public String craftPackage() {
            String[] p = (mcVersion() + ".0.0").split("\\.");
            int major = Integer.parseInt(p[0]), minor = Integer.parseInt(p[1]), patch = Integer.parseInt(p[2]);
            if (major > 1 || minor > 21 || paper() && (minor > 20 || patch >= 5)) return "org.bukkit.craftbukkit";
            int[] starts = minor == 21 ? new int[]{0, 2, 4, 5, 6, 9, 11} : minor == 20 ? new int[]{0, 2, 3, 5} : new int[]{0};
            int r = 0;
            for (int s : starts) if (patch >= s) r++;
            return "org.bukkit.craftbukkit.v1_" + minor + "_R" + r;
        }
    }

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
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final Map<NamespacedKey, CraftAdvancement> advancements = new LinkedHashMap<>();
    @Getter
    private final ConsoleSender consoleSender = new ConsoleSender();
    @Getter
    private final Links serverLinks = new Links();
    private volatile Thread primaryThread = Thread.currentThread();

    public CraftServer(Settings settings) {
        this.settings = settings;
        worlds.put("world", new CraftWorld(this, "world"));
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

    /** The game server (Spigot: its DedicatedServer), whose Commands hold the Brigadier dispatcher. */
    public DedicatedServer getServer() {
        return console;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == primaryThread;
    }

    /** One game tick, run by the main thread. */
    public void tick() {
        primaryThread = Thread.currentThread();
        scheduler.tick();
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

    /** A player joins: offline-mode UUID from the name, PlayerJoinEvent, join message. */
    public CraftPlayer addPlayer(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        if (players.containsKey(id)) throw new IllegalStateException(name + " is already online");
        CraftPlayer p = createVersioned(CraftPlayer.class, "entity.CraftPlayer", new Class<?>[]{CraftServer.class, UUID.class, String.class}, this, id, name);
        synchronized (players) {
            players.put(id, p);
        }
        seen.put(id, name);
        getDefaultWorld().addEntity(p);
        PlayerJoinEvent e = new PlayerJoinEvent(p, "§e" + name + " joined the game");
        pluginManager.callEvent(e);
        if (e.getJoinMessage() != null) broadcast(e.getJoinMessage());
        return p;
    }

    /** A player leaves (quit or kick). */
    public void removePlayer(CraftPlayer p) {
        p.closeInventory();
        synchronized (players) {
            players.remove(p.getUniqueId());
        }
        ((CraftWorld) p.getWorld()).removeEntity(p);
        broadcast("§e" + p.getName() + " left the game");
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
            return false;
        }
    }

    @Override
    public World getWorld(UUID id) {
        return worlds.values().stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null);
    }

    public World getWorld(String name) {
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
            @Override
            public ItemStack createItemStack(String input) {
                String id = input.replaceFirst("^minecraft:", "").replaceFirst("[\\[{].*$", "").trim();
                Material m = Material.getMaterial(id.toUpperCase(Locale.ROOT));
                if (m == null || id.isEmpty()) throw new IllegalArgumentException("Could not parse ItemStack: " + input);
                return new ItemStack(m);
            }

            @Override
            public ItemMeta getItemMeta(Material material) {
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
            System.out.println(PlainTextComponentSerializer.plainText().serialize(message));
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
