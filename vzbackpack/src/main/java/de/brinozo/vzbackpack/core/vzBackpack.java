/*
 * Starts, runs and stops a Minecraft backpack plugin on Bukkit-family servers. onLoad installs the
 * ANSI console, detects the server type and version, and downloads libraries on servers that need
 * them. onEnable checks the Java version, loads the config and language, then picks
 * version-specific implementations into public fields that other code reads through the shared
 * instance. It then creates the database tables through HikariCP and registers commands only after
 * a CompletableFuture reports them ready, and starts the optional resource pack server and hooks.
 * onDisable undoes this, and the formatting helpers at the end build the console and chat
 * prefixes, gradients and status icons used in the log lines.
 */
package de.brinozo.vzbackpack.core;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import org.fusesource.jansi.Ansi;
import org.fusesource.jansi.AnsiConsole;
import com.zaxxer.hikari.HikariDataSource;
import de.brinozo.vzbackpack.v0_19_1_alpha.AbstractCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.AccessChecker;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSender;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_20_R1;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_20_R3;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_20_R4;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_21_R1;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_21_R2;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_21_R3;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_21_R4;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_21_R6;
import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSenderV1_21_R7;
import de.brinozo.vzbackpack.v0_19_1_alpha.AllowingLocationChecker;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackCommands;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackException;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackListCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackMenu;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackProgressDisplay;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackStorage;
import de.brinozo.vzbackpack.v0_19_1_alpha.BannerPatternProvider;
import de.brinozo.vzbackpack.v0_19_1_alpha.BannerPatternSet;
import de.brinozo.vzbackpack.v0_19_1_alpha.BannerPatternSource;
import de.brinozo.vzbackpack.v0_19_1_alpha.CommandDispatcherAccess;
import de.brinozo.vzbackpack.v0_19_1_alpha.CommandSetupException;
import de.brinozo.vzbackpack.v0_19_1_alpha.ConfigKey;
import de.brinozo.vzbackpack.v0_19_1_alpha.ConfigManager;
import de.brinozo.vzbackpack.v0_19_1_alpha.CraftRecipeRegistrar;
import de.brinozo.vzbackpack.v0_19_1_alpha.CustomInventoryFactory;
import de.brinozo.vzbackpack.v0_19_1_alpha.DebugCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.DefaultInventoryFactory;
import de.brinozo.vzbackpack.v0_19_1_alpha.Dependency;
import de.brinozo.vzbackpack.v0_19_1_alpha.DispatcherLookup;
import de.brinozo.vzbackpack.v0_19_1_alpha.DispatcherNullException;
import de.brinozo.vzbackpack.v0_19_1_alpha.EntityResolver;
import de.brinozo.vzbackpack.v0_19_1_alpha.GiveBackpackCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.HandlerReturnedFalseException;
import de.brinozo.vzbackpack.v0_19_1_alpha.HashItemStorage;
import de.brinozo.vzbackpack.v0_19_1_alpha.HelpCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.HidePotionEffectsFlag;
import de.brinozo.vzbackpack.v0_19_1_alpha.Inventory1201Handler;
import de.brinozo.vzbackpack.v0_19_1_alpha.Inventory1211Handler;
import de.brinozo.vzbackpack.v0_19_1_alpha.InventoryFactory;
import de.brinozo.vzbackpack.v0_19_1_alpha.InventoryFactoryV1_20_R2;
import de.brinozo.vzbackpack.v0_19_1_alpha.InventoryWindowOpenerR5;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemFlagProvider;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemMetaNameSetter;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemSlotStore;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemSorter;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStackCache;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStackMap;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStackStore;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStackStoreR7;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStorage;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStorageV1_20_R2;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStorageV1_20_R3;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStorageV1_20_R4;
import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStorageV1_21_R5;
import de.brinozo.vzbackpack.v0_19_1_alpha.Language;
import de.brinozo.vzbackpack.v0_19_1_alpha.LanguageCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.LanguageManager;
import de.brinozo.vzbackpack.v0_19_1_alpha.LegacyInventoryOpener;
import de.brinozo.vzbackpack.v0_19_1_alpha.LibraryLoader;
import de.brinozo.vzbackpack.v0_19_1_alpha.MainCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageKey;
import de.brinozo.vzbackpack.v0_19_1_alpha.ModernItemFlagProvider;
import de.brinozo.vzbackpack.v0_19_1_alpha.NameSetter;
import de.brinozo.vzbackpack.v0_19_1_alpha.NmsInventoryService;
import de.brinozo.vzbackpack.v0_19_1_alpha.OnlineModeChecker;
import de.brinozo.vzbackpack.v0_19_1_alpha.PaperAdvancementSenderV1_20_R4;
import de.brinozo.vzbackpack.v0_19_1_alpha.PaperAdvancementSenderV1_21_R5;
import de.brinozo.vzbackpack.v0_19_1_alpha.PaperInventoryFactory;
import de.brinozo.vzbackpack.v0_19_1_alpha.PaperInventoryOpener;
import de.brinozo.vzbackpack.v0_19_1_alpha.PaperMenuInventoryOpener;
import de.brinozo.vzbackpack.v0_19_1_alpha.PlayerNameCache;
import de.brinozo.vzbackpack.v0_19_1_alpha.PluginSettings;
import de.brinozo.vzbackpack.v0_19_1_alpha.RecipeBackpackPlugin;
import de.brinozo.vzbackpack.v0_19_1_alpha.ReflectiveCommandProvider;
import de.brinozo.vzbackpack.v0_19_1_alpha.ReflectivePluginMetaProvider;
import de.brinozo.vzbackpack.v0_19_1_alpha.ResetFilter;
import de.brinozo.vzbackpack.v0_19_1_alpha.ResourcePackChecker;
import de.brinozo.vzbackpack.v0_19_1_alpha.ResourcePackExporter;
import de.brinozo.vzbackpack.v0_19_1_alpha.ResourcePackServer;
import de.brinozo.vzbackpack.v0_19_1_alpha.SenderType;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerCommandDispatcherProvider;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLinksInitializer;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookup;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_20_R1;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_20_R2;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_20_R3;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_21_R1;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_21_R2;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_21_R5;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupV1_21_R7;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerType;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerVersion;
import de.brinozo.vzbackpack.v0_19_1_alpha.SlotItemStore;
import de.brinozo.vzbackpack.v0_19_1_alpha.SpigotEntityResolver;
import de.brinozo.vzbackpack.v0_19_1_alpha.SpigotMappedBackpackCommands;
import de.brinozo.vzbackpack.v0_19_1_alpha.SubCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.SupportCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.TargetEntityLookup;
import de.brinozo.vzbackpack.v0_19_1_alpha.UpdateChecker;
import de.brinozo.vzbackpack.v0_19_1_alpha.VerificationManager;
import de.brinozo.vzbackpack.v0_19_1_alpha.VersionInfo;
import de.brinozo.vzbackpack.v0_19_1_alpha.VisibilityCommand;
import de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancement;
import de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancementModern;
import de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancementSender;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpener;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_20_R1;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_20_R3;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_20_R4;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_21_R2;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_21_R3;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_21_R4;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpenerV1_21_R7;
import de.brinozo.vzbackpack.v0_19_1_alpha.WindowTitleSender;
import de.brinozo.vzbackpack.v0_19_1_alpha.WorldGuardHook;
import de.brinozo.vzbackpack.v0_19_3_alpha.CommandDispatcherAccessor;
import de.brinozo.vzbackpack.v0_19_3_alpha.ItemStackMapR2;
import de.brinozo.vzbackpack.v0_19_3_alpha.LegacyMenuOpener;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.SneakyThrows;

import net.kyori.adventure.platform.bukkit.BukkitAudiences;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit calls onLoad, then onEnable, then onDisable on the single instance. Every early return in
 * onEnable goes with a disablePlugin call, so onDisable also runs after a failed enable and sees
 * whatever fields were set by then.
 */
public class vzBackpack extends JavaPlugin {
    /**
     * Set in onLoad and read at the end of onEnable, so the reported load time covers both phases,
     * including library downloads and the database setup.
     */
    long startTime;
    /**
     * Static handle to the running plugin, assigned first thing in onLoad; before that
     * getInstance() returns null.
     */
    @Getter
    private static vzBackpack instance;
    @Getter
    private final PlayerNameCache playerNameCache = new PlayerNameCache();
    /**
     * Holds "Unknown" until the server-type switch reads the real version, from plugin meta on the
     * Paper family or from the plugin description on the Spigot branch.
     */
    private String pluginVersion = "Unknown";
    /**
     * Logger.getLogger("") returns the JDK root logger, not the plugin logger, so these messages
     * carry the ANSI prefixes built by getPrefix rather than the plugin name.
     */
    public final Logger logger = Logger.getLogger("");
    /**
     * Created in onLoad, so it exists before onEnable and any command code.
     */
    @Getter private MiniMessage miniMessage;

    public ConfigManager config;
    public ReflectivePluginMetaProvider pluginMetaProvider;
    /**
     * Assigned only in the Paper-family branches of onEnable; on the Spigot and Mohist branch it
     * stays null.
     */
    public InventoryFactory inventoryFactory;

    public LanguageManager languageManager;
    public CraftRecipeRegistrar recipeRegistrar;
    public RecipeBackpackPlugin recipeBackpackPlugin;
    public UpdateChecker updateChecker;
    private BukkitAudiences adventure;
    HashMap<String, Integer> currentPages = new HashMap<>();
    public BackpackProgressDisplay progressDisplay;
    public BackpackStorage storage;
    public VerificationManager verificationManager;
    public ItemSorter itemSorter;
    /**
     * windowOpener, entityResolver, bannerPatternSource, itemFlagProvider, itemStorage and
     * advancementSender are chosen per server version in onEnable's switch, and every supported
     * case assigns all six.
     */
    public WindowOpener windowOpener;
    public BackpackMenu backpackMenu;
    public EntityResolver entityResolver;
    public BannerPatternSource bannerPatternSource;
    public ItemFlagProvider itemFlagProvider;
    public ItemStorage itemStorage;
    /**
     * Like inventoryFactory, assigned only in the Paper-family branches and left null on Spigot
     * and Mohist.
     */
    public NameSetter nameSetter;
    public AdvancementSender advancementSender;
    // completed once the database tables exist; commands are registered afterwards
    private final CompletableFuture<HikariDataSource> databaseReady = new CompletableFuture<>();
    /**
     * Assigned in loadDatabase after database.yml parses, so it stays null when that file cannot
     * be read. It is also passed to the command classes in registerCommands.
     */
    public HikariDataSource dataSource;
    /**
     * Raw "type" value from database.yml. loadDatabase matches it by substring ("mariadb",
     * "mysql", "local"), not by equality.
     */
    public String databaseType;
    @Getter
    private ResourcePackServer webServer;
    @Getter
    private ResourcePackChecker resourcePackChecker;
    /**
     * Static, so readers need no instance. It is set to "item" for the 1.20 R1–R3 cases and to
     * "id" for every later case.
     */
    public static String nbtKey;
    /**
     * Built by setLanguageSuffix from namespace, the locale and the server version. It stays null
     * until onEnable reaches that call.
     */
    public String languageFileSuffix;

    /**
     * Defaults used for console prefixes until onEnable replaces both on the Paper family. Log
     * lines from onLoad, such as those in loadLibraries, therefore always show these defaults.
     */
    private String consolePrefixName = "vz";
    private String consoleSuffixName = "Backpack";

    /**
     * True only when the stdout encoding property is exactly "cp850". statusIcon then switches to
     * its fallback output.
     */
    boolean unicodeUnsupported = false;
    /**
     * Chosen at the end of onEnable: the WorldGuard hook if that plugin is already enabled,
     * otherwise a checker that always allows.
     */
    @Getter
    private AccessChecker locationChecker;

    @Getter private OnlineModeChecker onlineModeChecker;
    /**
     * Set to true only in the Paper-family branch of onEnable.
     */
    @Getter private boolean paperBased = false;
    /**
     * Starts false and is only read, in the unknown-server-type branch, to print the full version
     * string.
     */
    @Getter @Setter
    private boolean debug = false;

    public boolean firstRun = false;

    /**
     * Base of every languageFileSuffix value, for example "vzbackpack_one_".
     */
    public final String namespace = "vzbackpack";

    /**
     * Evaluated during construction. Calling getPrefix here is fine because its ingameRgb case
     * uses only literals and reads no instance field. The MiniMessage tags frame the prefix
     * between two struck-through runs of spaces.
     */
    public String separatorTop = "\n<gray>Ξ<st>                             </st>" +
            "<reset> " + getPrefix(SenderType.ingameRgb) + "<gray><st>                             </st>" +
            "<gray>Ξ\n";
    /**
     * A MiniMessage closing line built from a single long struck-through run of spaces between the
     * same markers as separatorTop.
     */
    public String separatorBottom = "<gray>Ξ<st>                                                                             </st><gray>Ξ";

    /**
     * Runs before any plugin is enabled, so it does only what needs no config or language: console
     * setup, version detection and library loading.
     */
    public void onLoad() {
        // Assigned before anything else so getInstance() is non-null for everything that runs from
        // here on.
        instance = this;

        startTime = System.currentTimeMillis();

        // Paired with AnsiConsole.systemUninstall() at the end of onDisable.
        AnsiConsole.systemInstall();
        ResetFilter.install();
        // Type and version must be known before loadLibraries, which checks the server type to
        // decide whether to download anything.
        VersionInfo.detectServerType();
        VersionInfo.parseVersion();

        // Runs in onLoad so downloaded classes are on hand when onEnable creates components that
        // may need them.
        loadLibraries();

        this.miniMessage = MiniMessage.miniMessage();
    }

    @SneakyThrows
    public void onEnable() {
        // Printed before the Java check, so the banner appears even when the plugin then disables
        // itself.
        this.bannerPrinter();
        // This runs before the config and language exist. The check therefore logs a fixed English
        // text instead of a MessageKey.
        if (!checkJavaVersion()) {
            return;
        }

        // Must run before the first statusIcon call, since that call reads unicodeUnsupported.
        detectConsoleEncoding();

        // A config that isConfigCurrent reports current is reloaded right away. The result is read
        // by loadLanguage and by every ConfigKey check below.
        this.config = ConfigManager.getInstance(this);
        if (this.config.isConfigCurrent()) this.config.reload();

        // The components are built before loadLanguage because loadLanguage writes
        // languageManager.locale. No getMessage call can work until that and applyLanguage have
        // run.
        this.backpackMenu = new BackpackMenu(this);
        this.languageManager = new LanguageManager(this);
        this.updateChecker = new UpdateChecker(this);
        this.progressDisplay = new BackpackProgressDisplay(this);
        this.storage = new BackpackStorage(this);
        this.verificationManager = new VerificationManager(this);
        this.itemSorter = new ItemSorter(this);

        // Language.valueOf throws IllegalArgumentException when the configured name matches no
        // constant exactly, which ends onEnable.
        loadLanguage();
        applyLanguage();

        // Picks one implementation per role from the server type and exact version. A case not
        // listed leads to a "not compatible" log and disables the plugin.
        switch (ServerType.get()) {
            case PAPER, PURPUR, PUFFERFISH, LEAF, LIGHTSPIGOT, UNIVERSESPIGOT, ADVANCEDSLIMEPAPER -> {
                // These small-caps escape sequences replace "vz" and "Backpack" in every later
                // console prefix, matching the ingame prefix text.
                this.consolePrefixName  = "\u1D20\u1D22";
                this.consoleSuffixName  = "\u0299\u1d00\u1d04\u1d0b\u1d18\u1d00\u1d04\u1d0b";
                this.paperBased = true;

                // Paper-family servers read the version through this reflective provider. The
                // Spigot branch uses getDescription() instead.
                this.pluginMetaProvider = new ReflectivePluginMetaProvider();
                pluginVersion = pluginMetaProvider.getPluginMeta().getVersion();

                switch (ServerVersion.get()) {
                    // The two 1.20 R1/R2 versions share the banner, flag, entity and name setters
                    // and the "item" key, and differ only in the four classes picked below.
                    case Paper_1_20_R1, Paper_1_20_R2 -> {
                        bannerPatternSource = new BannerPatternProvider();
                        itemFlagProvider = new HidePotionEffectsFlag();
                        entityResolver = new TargetEntityLookup();
                        nbtKey = "item";
                        nameSetter = new ItemMetaNameSetter();

                        if (ServerVersion.get() == ServerVersion.Paper_1_20_R1) {
                            windowOpener = new Inventory1201Handler();
                            inventoryFactory = new CustomInventoryFactory();
                            itemStorage = new ItemStackStore();
                            advancementSender = new AdvancementSenderV1_20_R1();
                        } else {
                            windowOpener = new LegacyMenuOpener();
                            inventoryFactory = new InventoryFactoryV1_20_R2();
                            itemStorage = new ItemStorageV1_20_R2();
                            advancementSender = new WelcomeAdvancement();
                        }
                    }
                    case Paper_1_20_R3 -> {
                        windowOpener = new NmsInventoryService();
                        inventoryFactory = new DefaultInventoryFactory();
                        bannerPatternSource = new BannerPatternProvider();
                        itemFlagProvider = new HidePotionEffectsFlag();
                        itemStorage = new ItemStorageV1_20_R3();
                        entityResolver = new TargetEntityLookup();
                        advancementSender = new AdvancementSenderV1_20_R3();
                        nbtKey = "item";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    // Paper 1.20 R4 through 1.21 R4 share one set of classes. Later cases change
                    // only the window opener or the advancement sender.
                    case Paper_1_20_R4, Paper_1_21_R1, Paper_1_21_R2, Paper_1_21_R3, Paper_1_21_R4 -> {
                        windowOpener = new PaperInventoryOpener();
                        inventoryFactory = new PaperInventoryFactory();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMap();
                        entityResolver = new TargetEntityLookup();
                        advancementSender = new PaperAdvancementSenderV1_20_R4();
                        nbtKey = "id";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    case Paper_1_21_R5 -> {
                        windowOpener = new PaperInventoryOpener();
                        inventoryFactory = new PaperInventoryFactory();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMap();
                        entityResolver = new TargetEntityLookup();
                        advancementSender = new PaperAdvancementSenderV1_21_R5();
                        nbtKey = "id";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    // Same as Paper_1_21_R5 except for the window opener, which becomes the
                    // menu-based opener.
                    case Paper_1_21_R5_2, Paper_1_21_R6 -> {
                        windowOpener = new PaperMenuInventoryOpener();
                        inventoryFactory = new PaperInventoryFactory();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMap();
                        entityResolver = new TargetEntityLookup();
                        advancementSender = new PaperAdvancementSenderV1_21_R5();
                        nbtKey = "id";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    case Paper_1_21_R7 -> {
                        windowOpener = new PaperMenuInventoryOpener();
                        inventoryFactory = new PaperInventoryFactory();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMap();
                        entityResolver = new TargetEntityLookup();
                        advancementSender = new WelcomeAdvancementModern();
                        nbtKey = "id";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    // Same as Paper_1_21_R7 except for the advancement sender.
                    case Paper_26_1 -> {
                        windowOpener = new PaperMenuInventoryOpener();
                        inventoryFactory = new PaperInventoryFactory();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMap();
                        entityResolver = new TargetEntityLookup();
                        // Loaded by name, so this class has no compile-time reference to it. A
                        // missing class throws here, and @SneakyThrows lets that out of onEnable.
                        advancementSender = (AdvancementSender) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancement6")
                                .getConstructor().newInstance();
                        nbtKey = "id";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    case Paper_26_2 -> {
                        windowOpener = new PaperMenuInventoryOpener();
                        inventoryFactory = new PaperInventoryFactory();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMap();
                        entityResolver = new TargetEntityLookup();
                        advancementSender = (AdvancementSender) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancementAlt")
                                .getConstructor().newInstance();
                        nbtKey = "id";
                        nameSetter = new ItemMetaNameSetter();
                    }
                    // A Paper-family server whose version has no case disables the plugin and
                    // returns before the database, commands and other setup.
                    default -> {
                        logger.severe(getPrefix(SenderType.console) + getMessage(MessageKey.server_not_compatible)
                                .formatted(VersionInfo.getFullVersion(), pluginVersion, statusIcon(false)));
                        getServer().getPluginManager().disablePlugin(this);
                        return;
                    }
                }
            }
            // Spigot and Mohist read the version from the plugin description. They are the only
            // types that get a BukkitAudiences, which getAdventure needs.
            case SPIGOT, MOHIST -> {
                pluginVersion = getDescription().getVersion();
                // Closed again in onDisable for these two server types.
                this.adventure = BukkitAudiences.create(this);

                switch (ServerVersion.get()) {
                    // Spigot cases set no inventoryFactory or nameSetter; those fields stay null
                    // on this branch.
                    case Spigot_1_20_R1 -> {
                        windowOpener = new WindowOpenerV1_20_R1();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternProvider();
                        itemFlagProvider = new HidePotionEffectsFlag();
                        itemStorage = new ItemStackStore();
                        advancementSender = new AdvancementSenderV1_20_R1();
                        nbtKey = "item";
                    }
                    case Spigot_1_20_R2 -> {
                        windowOpener = new LegacyInventoryOpener();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternProvider();
                        itemFlagProvider = new HidePotionEffectsFlag();
                        itemStorage = new ItemStorageV1_20_R2();
                        advancementSender = new WelcomeAdvancement();
                        nbtKey = "item";
                    }
                    case Spigot_1_20_R3 -> {
                        windowOpener = new WindowOpenerV1_20_R3();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternProvider();
                        itemFlagProvider = new HidePotionEffectsFlag();
                        itemStorage = new ItemStorageV1_20_R3();
                        advancementSender = new AdvancementSenderV1_20_R3();
                        nbtKey = "item";
                    }
                    case Spigot_1_20_R4 -> {
                        windowOpener = new WindowOpenerV1_20_R4();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStorageV1_20_R4();
                        advancementSender = new AdvancementSenderV1_20_R4();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R1 -> {
                        windowOpener = new Inventory1211Handler();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackCache();
                        advancementSender = new AdvancementSenderV1_21_R1();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R2 -> {
                        windowOpener = new WindowOpenerV1_21_R2();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackMapR2();
                        advancementSender = new AdvancementSenderV1_21_R2();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R3 -> {
                        windowOpener = new WindowOpenerV1_21_R3();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new HashItemStorage();
                        advancementSender = new AdvancementSenderV1_21_R3();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R4 -> {
                        windowOpener = new WindowOpenerV1_21_R4();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemSlotStore();
                        advancementSender = new AdvancementSenderV1_21_R4();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R5 -> {
                        windowOpener = new InventoryWindowOpenerR5();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStorageV1_21_R5();
                        advancementSender = new WelcomeAdvancementSender();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R6 -> {
                        windowOpener = new WindowTitleSender();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new SlotItemStore();
                        advancementSender = new AdvancementSenderV1_21_R6();
                        nbtKey = "id";
                    }
                    case Spigot_1_21_R7 -> {
                        windowOpener = new WindowOpenerV1_21_R7();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = new ItemStackStoreR7();
                        advancementSender = new AdvancementSenderV1_21_R7();
                        nbtKey = "id";
                    }
                    // The window opener, item storage and advancement sender are all loaded by
                    // name, so a missing class ends onEnable with the reflective exception.
                    case Spigot_26_1 -> {
                        windowOpener = (WindowOpener) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.InventoryWindowOpener")
                                .getConstructor().newInstance();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = (ItemStorage) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.ItemStackCache120")
                                .getConstructor().newInstance();
                        advancementSender = (AdvancementSender) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancementSender2")
                                .getConstructor().newInstance();
                        nbtKey = "id";
                    }
                    case Spigot_26_2 -> {
                        windowOpener = (WindowOpener) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.InventoryWindowOpener")
                                .getConstructor().newInstance();
                        entityResolver = new SpigotEntityResolver();
                        bannerPatternSource = new BannerPatternSet();
                        itemFlagProvider = new ModernItemFlagProvider();
                        itemStorage = (ItemStorage) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.ItemStackCache120")
                                .getConstructor().newInstance();
                        advancementSender = (AdvancementSender) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.WelcomeAdvancement7")
                                .getConstructor().newInstance();
                        nbtKey = "id";
                    }
                    // A Spigot or Mohist version with no case leads to the same disable-and-return
                    // as the Paper default.
                    default -> {
                        logger.severe(getPrefix(SenderType.console) + getMessage(MessageKey.server_not_compatible)
                                .formatted(VersionInfo.getFullVersion(), pluginVersion, statusIcon(false)));
                        getServer().getPluginManager().disablePlugin(this);
                        return;
                    }
                }
            }
            // A server type outside both lists logs the detected type name and disables the
            // plugin.
            default -> {
                logger.severe(getPrefix(SenderType.console) + Ansi.ansi().fg(Ansi.Color.RED)
                        + getMessage(MessageKey.unknown_servertype1) + Ansi.ansi().a("\033[1;33m") + VersionInfo.getServerType());
                logger.severe(getPrefix(SenderType.console) + Ansi.ansi().fg(Ansi.Color.RED)
                        + getMessage(MessageKey.unknown_servertype2));
                logger.severe(getPrefix(SenderType.console) + Ansi.ansi().a("\033[1;33m")
                        + getMessage(MessageKey.unknown_servertype3));
                if (debug) logger.warning("Debug: " + VersionInfo.getFullVersion());

                getServer().getPluginManager().disablePlugin(this);
                return;
            }
        }
        // For example, a version number of 1204 passes true and an English locale gets
        // "vzbackpack_one_". A version number of 1210 passes false and ko_KR gets
        // "vzbackpack_korean_two_".
        setLanguageSuffix(VersionInfo.getVersionNumber() <= 1204);

        // The formatted message receives the full version, the plugin version and a status icon:
        // true for tested versions, null (the warning form) for untested ones.
        if (!ServerVersion.isUntested()) {
            logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.server_compatible)
                    .formatted(VersionInfo.getFullVersion(), pluginVersion, statusIcon(true)));
        } else {
            logger.warning(getPrefix(SenderType.console) + getMessage(MessageKey.server_untested)
                    .formatted(VersionInfo.getFullVersion(), pluginVersion, statusIcon(null)));
        }

        updateChecker.setCurrentVersion(updateChecker.getPluginVersion());

        // saveResource with false copies the bundled database.yml only when none exists, so a
        // user's edited file is never overwritten.
        File databaseConfig = new File(getDataFolder(), "database.yml");
        if(!databaseConfig.exists()) saveResource("database.yml", false);

        logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.recipe_register));
        // Boolean.TRUE.equals treats a missing, null or non-boolean value as false, and the same
        // guard is used for every flag below.
        if (Boolean.TRUE.equals(config.get(ConfigKey.CRAFT_RECIPES_ENABLED))) {
            recipeRegistrar = new CraftRecipeRegistrar(this);

            if (recipeRegistrar.registerRecipes()) {
                logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.recipe_loaded) + " "
                        + statusIcon(true));
            } else {
                logger.warning(getPrefix(SenderType.console) + getMessage(MessageKey.recipe_not_loaded) + " "
                        + statusIcon(false));
            }
        }

        // Runs synchronously, so databaseReady is always complete, normally or exceptionally, by
        // the time thenRun is attached.
        loadDatabase(databaseConfig);

        // The future is already complete, so on success this action runs at once on the calling
        // thread. If the database failed, thenRun skips the action and no commands are registered.
        databaseReady.thenRun(() -> {
            logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.command_register));
            try {
                registerCommands();
                logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.command_loaded) + " "
                        + statusIcon(true));
            } catch (CommandSetupException e) {
                logger.severe(getPrefix(SenderType.console) + getMessage(MessageKey.command_not_loaded) + " "
                        + statusIcon(false));
                logger.severe(getPrefix(SenderType.console) + "Reason: " + e.getMessage());
                // getRootCause returns the exception itself when it has no cause, so the null
                // check never fails here. The deepest cause and its full stack trace are then
                // logged line by line.
                Throwable rootCause = getRootCause(e);
                if (rootCause != null) {
                    logger.severe(getPrefix(SenderType.console) + "Caused by:");
                    logger.severe(getPrefix(SenderType.console) + rootCause.getClass().getName() + ": " + rootCause.getMessage());
                    for (StackTraceElement stackTraceElement : rootCause.getStackTrace()) {
                        logger.severe(getPrefix(SenderType.console) + "    at " + stackTraceElement.toString());
                    }
                }
            }
        });

        // The pie chart's lambda reads the locale each time metrics are collected, so a later
        // language change is reported without re-registering.
        Metrics metrics = new Metrics(this, 18813);
        metrics.addCustomChart(new SimplePie("language", () -> languageManager.locale.name()));

        if(Boolean.TRUE.equals(config.get(ConfigKey.EXPORT_PACKS))) new ResourcePackExporter(this).exportPacks();

        // An external webserver setting forces the built-in one off in the config before
        // ResourcePackServer reads that flag below.
        if (Boolean.TRUE.equals(config.get(ConfigKey.WEBSERVER_EXTERNAL))) {
            if (Boolean.TRUE.equals(config.get(ConfigKey.WEBSERVER_ENABLED))) config.set(ConfigKey.WEBSERVER_ENABLED, false);
        }

        // Gets the version number and the possibly overridden enabled flag. It is created even
        // when disabled, so onDisable can call stop() on it.
        webServer = new ResourcePackServer(VersionInfo.getVersionNumber(), Boolean.TRUE.equals(config.get(ConfigKey.WEBSERVER_ENABLED)));

        // The resource pack check runs only when the external webserver is configured.
        if (Boolean.TRUE.equals(config.get(ConfigKey.WEBSERVER_EXTERNAL))) {
            resourcePackChecker = new ResourcePackChecker(this);
            resourcePackChecker.checkResourcePacks();

        }

        // The check happens at enable time, so it finds WorldGuard only if that plugin was enabled
        // before this one.
        if (Bukkit.getServer().getPluginManager().isPluginEnabled("WorldGuard")) {
            locationChecker = new WorldGuardHook();
        } else {
            locationChecker = new AllowingLocationChecker();
        }

        recipeBackpackPlugin = new RecipeBackpackPlugin(this);
        recipeBackpackPlugin.enableFeatures();
        onlineModeChecker = new OnlineModeChecker(this);
        // ServerLinksInitializer is constructed only when the version number is at least 1210, for
        // example 1210 or 1214 but not 1206.
        if(VersionInfo.getVersionNumber() >= 1210) new ServerLinksInitializer();

        // The elapsed time runs from onLoad's startTime, so it includes library loading and the
        // synchronous database setup.
        logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.plugin_loaded) + " "
                + statusIcon(true) + " [" + (System.currentTimeMillis() - startTime) + "ms]");
    }

    /**
     * Reads connection settings from database.yml, configures the Hikari pool, creates the two
     * tables and then completes databaseReady. Every failure path completes the future
     * exceptionally instead of throwing.
     */
    private void loadDatabase(File databaseConfig) {
        try {
            logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.database_register));

            YamlConfiguration yamlConfiguration = new YamlConfiguration();
            yamlConfiguration.load(databaseConfig);
            // A missing "type" key yields null, and the first contains() call then throws
            // NullPointerException, which the outer catch turns into a failed future.
            this.databaseType = yamlConfiguration.getString("type");
            String host = yamlConfiguration.getString("host");
            String port = yamlConfiguration.getString("port");
            String database = yamlConfiguration.getString("database");
            String username = yamlConfiguration.getString("username");
            String password = yamlConfiguration.getString("password");

            // Only one of the three branches below normally applies. A type containing none of the
            // substrings leaves the pool without a URL, and the later getConnection attempt fails
            // into one of the catch blocks.
            this.dataSource = new HikariDataSource();
            // MariaDB is configured through a data source class and its properties rather than a
            // JDBC URL.
            if (this.databaseType.contains("mariadb")) {
                logger.info(getPrefix(SenderType.console) + "> " + getMessage(MessageKey.database_select) + " MariaDB");
                this.dataSource.setDataSourceClassName("org.mariadb.jdbc.MariaDbDataSource");
                String url = "jdbc:mariadb://" + host + ":" + port + "/" + database;
                this.dataSource.addDataSourceProperty("url", url);
                this.dataSource.addDataSourceProperty("user", username);
                this.dataSource.addDataSourceProperty("password", password);
            }
            // The MySQL branch passes host, port and database through a JDBC URL plus username and
            // password.
            if (this.databaseType.contains("mysql")) {
                logger.info(getPrefix(SenderType.console) + "> " + getMessage(MessageKey.database_select) + " MySQL");
                dataSource.setJdbcUrl("jdbc:mysql://"+host+":"+port+"/"+database);
                dataSource.setUsername(username);
                dataSource.setPassword(password);
            }
            // The SQLite file lives in the plugin data folder, for example plugins/<data
            // folder>/backpacks.db. Host and credentials are ignored.
            if (this.databaseType.contains("local")) {
                String url = "jdbc:sqlite:" + getDataFolder() + "/backpacks.db";
                logger.info(getPrefix(SenderType.console) + "> " + getMessage(MessageKey.database_select) + " SQLite");
                dataSource.setJdbcUrl(url);
            }

            // The pool holds at most 10 connections, and getConnection gives up after 10000 ms;
            // that is when the "timed out" message below can appear.
            dataSource.setMaximumPoolSize(10);
            dataSource.setConnectionTimeout(10000);

            // Both statements use IF NOT EXISTS, so re-running on every enable keeps existing
            // rows. try-with-resources returns the connection to the pool and closes both
            // statements.
            try (Connection connection = dataSource.getConnection();
                 PreparedStatement backpackStatement = connection.
                         prepareStatement("CREATE TABLE IF NOT EXISTS backpacks(UUID VARCHAR(36) PRIMARY KEY, name VARCHAR(16), content text);");
                 PreparedStatement settingsStatement = connection.
                         prepareStatement("CREATE TABLE IF NOT EXISTS usersettings(UUID VARCHAR(36) PRIMARY KEY, visibility VARCHAR(10));")) {

                backpackStatement.execute();
                settingsStatement.execute();

                logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.database_loaded) + " "
                        + statusIcon(true));
                // Releases the command registration attached in onEnable.
                databaseReady.complete(dataSource);

            } catch (SQLException e) {
                logger.warning("------- ERROR VZBACKPACK -------");
                // A connection timeout gets the localized message, and any other SQL error prints
                // its raw driver message between the marker lines.
                if(e.getMessage().contains("timed out")) {
                    logger.warning(getMessage(MessageKey.database_timeout));
                } else {
                    logger.warning(e.getMessage());
                }
                logger.warning("------- END ERROR VZBACKPACK -------");
                logger.warning(getPrefix(SenderType.console) + getMessage(MessageKey.database_not_loaded) + " "
                        + statusIcon(false));
                // A failed database leaves databaseReady exceptional, so commands are never
                // registered for this run.
                databaseReady.completeExceptionally(e);
            }
        } catch (Exception e) {
            // Catches YAML load errors, the null type and non-SQL pool errors, logging the message
            // with a generic line.
            logger.warning(getPrefix(SenderType.console) + e.getMessage());
            logger.warning(getPrefix(SenderType.console) + "Couldn't configure database!");
            databaseReady.completeExceptionally(e);
        }
    }

    /**
     * Builds every subcommand, then picks the dispatcher lookup and command class for the exact
     * server version and registers them with the server. Failures arrive as exceptions for the
     * caller in onEnable to log.
     */
    @SneakyThrows
    private void registerCommands() throws CommandSetupException {
        // Raw Map keyed by SubCommand. The same instance is handed to whichever command class is
        // chosen below.
        Map subCommands = new HashMap<>();
        subCommands.put(SubCommand.MAIN, new MainCommand(this));
        subCommands.put(SubCommand.DEBUG, new DebugCommand());
        subCommands.put(SubCommand.HELP, new HelpCommand(this));
        subCommands.put(SubCommand.GIVE, new GiveBackpackCommand(this));
        subCommands.put(SubCommand.LANGUAGE, new LanguageCommand(this));
        subCommands.put(SubCommand.VIEW, new BackpackListCommand(this));
        subCommands.put(SubCommand.VISIBILITY, new VisibilityCommand(this));
        subCommands.put(SubCommand.SUPPORT, new SupportCommand(this));

        // Both start null so a version without a case, reaching the empty default, is caught by
        // the null check after the try.
        ServerLookup serverLookup = null;
        AbstractCommand backpackCommands = null;
        try {
            switch (ServerVersion.get()) {
                // Paper 1.20 R1 through R3 share the Spigot-mapped command class with the Spigot
                // cases, and differ only in the lookup.
                case Paper_1_20_R2 -> {
                    serverLookup = new ServerLookupV1_20_R2();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Paper_1_20_R3, Spigot_1_20_R3 -> {
                    serverLookup = new ServerLookupV1_20_R3();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                // Every Paper version from 1.20 R4 on uses the Paper dispatcher access and the
                // plain BackpackCommands class.
                case Paper_1_20_R4, Paper_1_21_R1, Paper_1_21_R2, Paper_1_21_R3, Paper_1_21_R4,
                     Paper_1_21_R5, Paper_1_21_R5_2, Paper_1_21_R6, Paper_1_21_R7, Paper_26_1,Paper_26_2 -> {
                    serverLookup = new CommandDispatcherAccess();
                    backpackCommands = new BackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Paper_1_20_R1, Spigot_1_20_R1 -> {
                    serverLookup = new ServerLookupV1_20_R1();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_20_R2 -> {
                    serverLookup = new ServerLookupV1_20_R2();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_20_R4 -> {
                    serverLookup = new ReflectiveCommandProvider();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R1 -> {
                    serverLookup = new ServerLookupV1_21_R1();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R2 -> {
                    serverLookup = new ServerLookupV1_21_R2();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R3 -> {
                    serverLookup = new CommandDispatcherAccessor();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R4 -> {
                    serverLookup = new ServerCommandDispatcherProvider();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R5 -> {
                    serverLookup = new ServerLookupV1_21_R5();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R6 -> {
                    serverLookup = new DispatcherLookup();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_1_21_R7 -> {
                    serverLookup = new ServerLookupV1_21_R7();
                    backpackCommands = new SpigotMappedBackpackCommands(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                // The 26.x lookup and command class are loaded by name. The command constructor is
                // found by its exact parameter types (ServerLookup, Map, DataSource,
                // PluginSettings), so a signature change fails here.
                case Spigot_26_1 -> {
                    serverLookup = (ServerLookup) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupImpl").getDeclaredConstructor().newInstance();
                    backpackCommands = (AbstractCommand) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.BackpackCommands3")
                            .getDeclaredConstructor(ServerLookup.class, Map.class, DataSource.class, PluginSettings.class)
                            .newInstance(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                case Spigot_26_2 -> {
                    serverLookup = (ServerLookup) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookupImpl").getDeclaredConstructor().newInstance();
                    backpackCommands = (AbstractCommand) Class.forName("de.brinozo.vzbackpack.v0_19_1_alpha.BackpackCommands3")
                            .getDeclaredConstructor(ServerLookup.class, Map.class, DataSource.class, PluginSettings.class)
                            .newInstance(serverLookup, subCommands, dataSource, backpackMenu.settings);
                }
                // Leaves both variables null, which the check after the try turns into
                // DispatcherNullException.
                default -> {}
            }
        } catch (Exception e) {
            // Any construction or reflection failure becomes a CommandSetupException. e.toString()
            // keeps the original class name in the message, and e is kept as the cause for
            // getRootCause.
            throw new CommandSetupException(e.toString(), e);
        }

        if (serverLookup == null) {
            throw new DispatcherNullException();
        }

        // A false return from the command class's own registration becomes
        // HandlerReturnedFalseException rather than passing silently.
        if (!backpackCommands.registerCommands(Bukkit.getServer())) {
            throw new HandlerReturnedFalseException();
        }
    }

    /**
     * For example, Java 17 logs the error, disables the plugin and returns false, and onEnable
     * stops right after. Java 21 or newer returns true.
     */
    private boolean checkJavaVersion() {
        int javaVersion = getJavaMajorVersion();
        if (javaVersion < 21) {
            logger.severe(getPrefix(SenderType.console) + "Java version %s is not supported. (>= Java 21 required)"
                    .formatted(javaVersion));
            getServer().getPluginManager().disablePlugin(this);
            return false;
        }
        return true;
    }

    /**
     * Passing null as the second argument applies the locale loaded from config; what null means
     * is up to LanguageManager.
     */
    private void applyLanguage() {
        languageManager.setLanguage(languageManager.locale, null);
    }

    /**
     * Only fills languageManager.locale from config; applyLanguage must follow before messages are
     * read.
     */
    private void loadLanguage() {
        languageManager.locale = Language.valueOf(config.get(ConfigKey.PLUGIN_LANGUAGE));
    }

    /**
     * Used by setLanguageSuffix, so that call needs loadLanguage to have run first.
     */
    private Language getLanguage() {
        return languageManager.locale;
    }

    /**
     * Also runs after onEnable disabled the plugin early, so each step guards or catches a missing
     * resource where the code checks for one.
     */
    public void onDisable() {
        // Recipes are unregistered only when they were created and registered, since crafting may
        // be disabled in config.
        if (recipeRegistrar != null && recipeRegistrar.isRegistered()) {
            if (recipeRegistrar.unregister()) {
                logger.info(getPrefix(SenderType.console) + getMessage(MessageKey.recipe_removed));
            } else {
                logger.warning(getPrefix(SenderType.console) + getMessage(MessageKey.recipe_not_removed));
            }
        }

        updateChecker.stopTimer();
        // The audience exists only on Spigot and Mohist, and the field is cleared so getAdventure
        // fails afterwards instead of returning a closed object.
        if ((ServerType.get().equals(ServerType.SPIGOT) || ServerType.get().equals(ServerType.MOHIST)) && this.adventure != null) {
            this.adventure.close();
            this.adventure = null;
        }

        // A null dataSource (database.yml unreadable) throws NullPointerException here, which is
        // swallowed.
        try {
            dataSource.close();
        } catch (NullPointerException ignored) {}

        if (webServer != null) webServer.stop();
        // Exported packs are cleaned up only while the same config flag is still on.
        if (Boolean.TRUE.equals(config.get(ConfigKey.EXPORT_PACKS))) new ResourcePackExporter(this).cleanup();

        // Undoes the install done first in onLoad.
        AnsiConsole.systemUninstall();
    }

    /**
     * Logs the ASCII-art banner at INFO, coloring it one character at a time with raw ANSI
     * escapes.
     */
    private void bannerPrinter() {
        String text = "" +
                "                                                                                      \n" +
                "                      _____                 _                           _             \n" +
                "               _____ (_____)               (_) _                       (_) _          \n" +
                "         _   _(_____)(_)__(_)  ____    ___ (_)(_)  ____    ____    ___ (_)(_)         \n" +
                "        (_) (_) _(_) (_____)  (____) _(___)(___)  (____)  (____) _(___)(___)          \n" +
                "        (_)_(_)(_)__ (_)__(_)( )_( )(_)___ (_)(_) (_)_(_)( )_( )(_)___ (_)(_)         \n" +
                "          (_) (_____)(_____)  (__)_) (____)(_) (_)(____)  (__)_) (____)(_) (_)        \n" +
                "                                                  (_)                                 \n" +
                "                                                  (_)                                 \n" +
                "                                                                                      \n" +
                "                                 by Kim Doe & Lee Roe                                 \n" +
                "                                                                                      \n";
        StringBuilder builder = new StringBuilder();
        builder.append("\n\n");
        boolean alternate = false;

        // every character alternates between yellow and green on a dark background
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            // Both colors share the same 256-color background code. The foreground is either a
            // 256-color green or bold yellow.
            String color = alternate ? "\033[48;5;232m\033[38;5;118m" : "\033[48;5;232m\033[1;33m";
            // Each character is followed by a reset and an erase-to-end-of-line code. Spaces and
            // newlines also toggle the color, so the pattern shifts from line to line.
            builder.append(Ansi.ansi().a(color).a(character)).append(Ansi.ansi().reset()).append("\033[K");
            alternate = !alternate;
        }

        // Leaves a white foreground so text logged after the banner does not inherit the last
        // color.
        builder.append(Ansi.ansi().fg(Ansi.Color.WHITE).a(" "));
        logger.info(builder.toString());
    }

    /**
     * Returns the prefix for one output channel: ANSI codes for the console, Bungee hex colors for
     * legacy chat, MiniMessage tags for Adventure, and plain § codes for any other type.
     */
    public String getPrefix(SenderType type) {
        return switch (type) {
            // Built from consolePrefixName and consoleSuffixName, so the text depends on whether
            // onEnable has already switched to the small-caps names.
            case console -> "" + Ansi.ansi().a("\033[1;40m")
                    + Ansi.ansi().a("\033[1;33m") + "["
                    + Ansi.ansi().a("\033[1;37m") + this.consolePrefixName
                    + Ansi.ansi().a("\033[1;31m") + this.consoleSuffixName
                    + Ansi.ansi().a("\033[1;33m") + "]" + Ansi.ansi().fg(Ansi.Color.WHITE).a(" ");
            // The suffix is colored per character by gradientText from #ff3757 to #ff839f, with
            // gray separators and a § reset at the end.
            case ingame -> ChatColor.of("#7f7f7f") + "| " + ChatColor.of("#ffffff") + "\u1D20\u1D22"
                    + gradientText("\u0299\u1d00\u1d04\u1d0b\u1d18\u1d00\u1d04\u1d0b", "#ff3757", "#ff839f") +
                    ChatColor.of("#7f7f7f") + " • §r";
            // Same look as the ingame prefix, but written as MiniMessage gradient tags for the
            // Adventure API. It uses only literals, which keeps separatorTop's initializer
            // independent of field order.
            case ingameRgb -> "<gray>[<white>\u1D20\u1D22<gradient:#ff3757:#ff839f>\u0299\u1d00\u1d04\u1d0b\u1d18\u1d00\u1d04\u1d0b</gradient><gray>]" +
                    " <reset>";
            // Fallback using legacy § color codes for any other SenderType.
            default -> "§8[§fvz§cBackpack§8] §r";
        };
    }

    /**
     * Thin wrapper over Bungee's ChatColor.of, which accepts "#rrggbb" hex strings.
     */
    public static ChatColor toChatColor(String hexColor) {
        return ChatColor.of(hexColor);
    }

    /**
     * Colors each character by linear interpolation between two "#rrggbb" colors. For "abc" from
     * #000000 to #FFFFFF the ratios are 0, 0.5 and 1, giving #000000, #7F7F7F (127.5 truncated)
     * and #FFFFFF.
     */
    public static String gradientText(String text, String startColor, String endColor) {
        StringBuilder gradientText = new StringBuilder();
        int textLength = text.length();

        int[] startRGB = parseHexColor(startColor);
        int[] endRGB = parseHexColor(endColor);

        for (int i = 0; i < textLength; i++) {
            // The divisor is length minus one, so the first character gets the start color exactly
            // and the last character the end color.
            float ratio = (float) i / (textLength - 1);
            int r = (int) (startRGB[0] + ratio * (endRGB[0] - startRGB[0]));
            int g = (int) (startRGB[1] + ratio * (endRGB[1] - startRGB[1]));
            int b = (int) (startRGB[2] + ratio * (endRGB[2] - startRGB[2]));
            // The float result is truncated by the int cast, never rounded. Values stay within
            // 0–255 because the ratio stays within 0–1.
            ChatColor color = ChatColor.of(String.format("#%02X%02X%02X", r, g, b));
            gradientText.append(color).append(text.charAt(i));
        }
        return gradientText.toString();
    }

    /**
     * Expects a leading "#" and six hex digits. For example, "#ff3757" gives {255, 55, 87}. A
     * shorter string throws StringIndexOutOfBoundsException.
     */
    private static int[] parseHexColor(String hexColor) {
        return new int[] {
                Integer.valueOf(hexColor.substring(1, 3), 16),
                Integer.valueOf(hexColor.substring(3, 5), 16),
                Integer.valueOf(hexColor.substring(5, 7), 16)
        };
    }

    /**
     * Delegates to languageManager, so it must not be called before onEnable creates and loads it.
     */
    public String getMessage(MessageKey key) {
        return languageManager.getMessage(key);
    }

    /**
     * Reads the java.version property. "1.8.0_392" becomes 8 through the legacy "1." form, and
     * "21.0.2" becomes 21 by cutting at the first dot.
     */
    private static int getJavaMajorVersion() {
        String javaVersion = System.getProperty("java.version");
        // The legacy scheme takes only the single character after "1.", so "1.8" gives "8".
        if (javaVersion.startsWith("1.")) {
            javaVersion = javaVersion.substring(2, 3);
        } else {
            // A value without a dot, such as "21", is parsed whole.
            int dotIndex = javaVersion.indexOf(".");
            if (dotIndex != -1) {
                javaVersion = javaVersion.substring(0, dotIndex);
            }
        }
        return Integer.parseInt(javaVersion);
    }

    /**
     * Decides whether the console can show the Unicode status symbols by checking the stdout
     * encoding properties in turn.
     */
    private void detectConsoleEncoding() {
        try {
            // A missing property makes getProperty return null and equals throw
            // NullPointerException. The catch then tries stdout.encoding, and if that is missing
            // too, the encoding counts as supported.
            unicodeUnsupported = System.getProperty("sun.stdout.encoding").equals("cp850");
        } catch (NullPointerException ignored) {
            try {
                unicodeUnsupported = System.getProperty("stdout.encoding").equals("cp850");
            } catch (NullPointerException ignored1) {
                unicodeUnsupported = false;
            }
        }
    }

    /**
     * Three states: true for success, false for failure, null for a warning. Each symbol is
     * wrapped in ANSI color codes and followed by white so the rest of the line is unaffected.
     */
    public String statusIcon(Boolean status) {
        if(!unicodeUnsupported) {
            if(status == null) return "\033[1;33m" + "\u26A0" + "\033[1;37m";
            return status ? "\033[1;32m" + "\u2713" + "\033[1;37m" : "\033[1;31m" + "\u2717" + "\033[1;37m";
        } else {
            // With cp850, Spigot servers get the pure ASCII forms "[+]", "[-]" and "[!]". Other
            // types keep a warning symbol and use "X" for failure.
            if(ServerType.get().equals(ServerType.SPIGOT)) {
                if(status == null) return Ansi.ansi().fg(Ansi.Color.YELLOW) + "[!]" + Ansi.ansi().fg(Ansi.Color.WHITE);
                return status ? Ansi.ansi().fg(Ansi.Color.GREEN) + "[+]" + Ansi.ansi().fg(Ansi.Color.WHITE)
                        : Ansi.ansi().fg(Ansi.Color.RED) + "[-]" + Ansi.ansi().fg(Ansi.Color.WHITE);
            } else {
                if(status == null) return Ansi.ansi().fg(Ansi.Color.YELLOW) + "\u26A0" + Ansi.ansi().fg(Ansi.Color.WHITE);
                return status ? Ansi.ansi().fg(Ansi.Color.GREEN) + "\u221A" + Ansi.ansi().fg(Ansi.Color.WHITE)
                        : Ansi.ansi().fg(Ansi.Color.RED) + "X" + Ansi.ansi().fg(Ansi.Color.WHITE);
            }
        }
    }

    /**
     * Picks the language file prefix. Traditional Chinese, simplified Chinese and Korean each have
     * their own pair of names, and every other locale uses "_one_" / "_two_".
     */
    public void setLanguageSuffix(boolean under1_20_5) {
        languageFileSuffix = switch (getLanguage()){
            case zh_Hant -> namespace + (under1_20_5 ? "_chinese_one_" : "_chinese_two_");
            case zh_Hans -> namespace + (under1_20_5 ? "_chinese_three_" : "_chinese_four_");
            case ko_KR -> namespace + (under1_20_5 ? "_korean_one_" : "_korean_two_");
            default -> namespace + (under1_20_5 ? "_one_" : "_two_");
        };
    }

    /**
     * Only the Spigot and Mohist branch of onEnable creates the audience, so on Paper-family
     * servers, and after onDisable, this always throws IllegalStateException.
     */
    @NonNull
    public BukkitAudiences getAdventure() {
        if (this.adventure == null) {
            throw new IllegalStateException("Tried to access Adventure when the plugin was disabled!");
        } else {
            return this.adventure;
        }
    }

    /**
     * Returns the same ConfigManager as the public config field.
     */
    public ConfigManager getConfigManager() {
        return config;
    }

    /**
     * Downloads the runtime libraries from Maven Central into the data folder on servers where
     * ServerType.isPaperBased reports false.
     */
    private void loadLibraries() {
        // Runs in onLoad, so the early log lines below use the default "vz"/"Backpack" console
        // prefix.
        if(ServerType.isPaperBased(ServerType.get())) return;

        logger.info(getPrefix(SenderType.console) + "Loading libraries...");
        LibraryLoader loader = new LibraryLoader(this, getDataFolder());
        loader.addMavenCentral();
        // DependencyList is built with the plugin and used as a plain ArrayList of Dependency
        // entries.
        ArrayList<Dependency> dependencies = new DependencyList(this);
        // A failed dependency is logged with its stack trace and the loop goes on to the next one,
        // so one bad library does not stop the others from loading.
        dependencies.forEach(dependency -> {
            try {
                loader.resolveLibrary(dependency);
            } catch (BackpackException e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        });
        // Reports the list size, which includes entries whose resolution threw above.
        logger.info(getPrefix(SenderType.console) + String.format("Loaded %d libraries.", dependencies.size()));
    }

    /**
     * Follows the getCause chain to its end. A CommandSetupException wrapping a reflective
     * exception that wraps an IOException returns the IOException, and an exception with no cause
     * returns itself.
     */
    public static Throwable getRootCause(Throwable throwable) {
        Throwable rootCause = throwable;
        // The second test stops at an exception that names itself as its cause, which would
        // otherwise loop forever.
        while (rootCause.getCause() != null && rootCause.getCause() != rootCause) {
            rootCause = rootCause.getCause();
        }
        return rootCause;
    }
}
