/*
 * Creates and wires every listener and integration hook the plugin uses. The constructor only
 * builds the objects, and enableFeatures() later registers them all. Depending on the server type
 * and version number, exactly one of loginListener and resourcePackSender is created. The class
 * also keeps a list of player UUIDs that callers add to and consume one at a time.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.entity.Player;

public class RecipeBackpackPlugin extends PlayerPages {

    private final CraftListener craftListener;
    /**
     * Stays null on Paper-based servers at version 1217 or above, where resourcePackSender is
     * built instead.
     */
    private LoginListener loginListener = null;
    private PlayerJoinListener playerJoinListener;
    /**
     * Null unless the server is Paper-based at version 1217 or above. The two conditions are exact
     * opposites, so exactly one of this field and loginListener is set.
     */
    private ResourcePackSender resourcePackSender = null;
    private final PlayerCleanupListener playerCleanupListener;
    private final ResourcePackListener resourcePackListener;
    private final PasscodeListener passcodeListener;
    private final ServerLoadListener serverLoadListener;
    private final ItemFrameOwnerListener itemFrameOwnerListener;
    private final BackpackListener backpackListener;
    private final BackpackButtonListener backpackClickListener2;
    private final LanguageMenuListener languageMenuListener;
    private final BackpackViewListener backpackViewListener;
    private final VisibilityMenuListener visibilityMenuListener;
    private final BackpackProtectionListener backpackProtectionListener;
    private final BackpackSafetyListener backpackSafetyListener;
    private final BackpackOpenListener backpackOpenListener;
    private final BackpackFrameListener backpackFrameListener;
    private final InventoryCloseListener inventoryCloseListener;
    private final BackpackBuildListener backpackBuildListener;
    private final HangingBreakListener hangingBreakListener;
    private final PistonProtectionListener pistonProtectionListener;
    private final ShopkeeperTradeListener shopkeeperTradeListener;
    private final OraxenHook oraxenHook;
    private final NexoHook nexoHook;
    /**
     * A list rather than a set, so the same player can be added more than once.
     */
    private final ArrayList<UUID> playerUuids = new ArrayList<>();

    public RecipeBackpackPlugin(vzBackpack backpack) {
        // Sets the inherited plugin and settings fields, which every listener built below
        // receives.
        super(backpack);
        craftListener = new CraftListener(plugin);

        if(!backpack.isPaperBased() || VersionInfo.getVersionNumber() < 1217) {
            loginListener = new LoginListener(plugin);
        }

        if(backpack.isPaperBased() && VersionInfo.getVersionNumber() >= 1217) {
            // Receives the inherited pluginSettings in addition to the plugin.
            resourcePackSender = new ResourcePackSender(plugin, pluginSettings);
        }

        playerCleanupListener = new PlayerCleanupListener(plugin);
        resourcePackListener = new ResourcePackListener(plugin);
        passcodeListener = new PasscodeListener(plugin);
        serverLoadListener = new ServerLoadListener(plugin);
        itemFrameOwnerListener = new ItemFrameOwnerListener(plugin);
        backpackListener = new BackpackListener(plugin);
        backpackClickListener2 = new BackpackButtonListener(plugin);
        languageMenuListener = new LanguageMenuListener(plugin);
        backpackViewListener = new BackpackViewListener(plugin);
        visibilityMenuListener = new VisibilityMenuListener(plugin);
        backpackProtectionListener = new BackpackProtectionListener(plugin);
        backpackSafetyListener = new BackpackSafetyListener(plugin);
        backpackOpenListener = new BackpackOpenListener(plugin);
        backpackFrameListener = new BackpackFrameListener(plugin);
        inventoryCloseListener = new InventoryCloseListener(plugin);
        backpackBuildListener = new BackpackBuildListener(plugin);
        hangingBreakListener = new HangingBreakListener(plugin);
        pistonProtectionListener = new PistonProtectionListener(plugin);
        shopkeeperTradeListener = new ShopkeeperTradeListener(plugin);
        oraxenHook = new OraxenHook(plugin);
        nexoHook = new NexoHook(plugin);
    }

    /**
     * Must run after construction. The null checks skip whichever of the login listener or
     * resource-pack sender was not built for this server.
     */
    public void enableFeatures() {
        craftListener.registerListeners();

        if (loginListener != null) {
            loginListener.register();
        }

        if (resourcePackSender != null) {
            resourcePackSender.register();
        }

        playerCleanupListener.register();
        resourcePackListener.register();
        passcodeListener.register();
        serverLoadListener.register();
        itemFrameOwnerListener.register();
        backpackListener.registerListeners();
        backpackClickListener2.register();
        languageMenuListener.register();
        backpackViewListener.register();
        visibilityMenuListener.register();
        backpackProtectionListener.register();
        backpackSafetyListener.register();
        backpackOpenListener.register();
        backpackFrameListener.registerListeners();
        inventoryCloseListener.registerListeners();
        backpackBuildListener.registerListener();
        hangingBreakListener.register();
        pistonProtectionListener.register();
        shopkeeperTradeListener.registerListener();
        oraxenHook.registerHook();
        nexoHook.hookNexo();
    }

    /**
     * Each call builds a fresh listener with the given message flag and registers it; the field
     * then points only at the newest one.
     */
    public void enableBackpackUi(boolean useMessages) {
        playerJoinListener = new PlayerJoinListener(plugin, useMessages);
        playerJoinListener.registerListeners();
    }

    public void addPlayerUuid(Player player) {
        playerUuids.add(player.getUniqueId());
    }

    /**
     * The return value is inverted. It is true when the player was not in the list, and false when
     * an entry was found and removed. A player added twice gives false, false, then true on three
     * calls.
     */
    public boolean consumePlayerUuid(Player player) {
        if (!playerUuids.contains(player.getUniqueId())) {
            return true;
        } else {
            // Removes one occurrence only, since List.remove with a UUID argument removes the
            // first equal element.
            playerUuids.remove(player.getUniqueId());
            return false;
        }
    }
}
