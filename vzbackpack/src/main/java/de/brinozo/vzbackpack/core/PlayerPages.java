/*
 * Keeps each player's current page in the plugin's shared currentPages map, keyed by player name.
 * Pages therefore persist across PlayerPages instances built on the same plugin.
 */
package de.brinozo.vzbackpack.core;

import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackMenu;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageConfig;
import de.brinozo.vzbackpack.v0_19_1_alpha.PluginSettings;

import org.bukkit.entity.Player;
import org.intellij.lang.annotations.Subst;

public class PlayerPages {

    public @Subst("") vzBackpack plugin;
    protected PluginSettings pluginSettings;
    public BackpackMenu backpackMenu;

    public PlayerPages(vzBackpack plugin) {
        this.plugin = plugin;
        this.pluginSettings = new MessageConfig(plugin);
        this.backpackMenu = plugin.backpackMenu;
    }

    /**
     * A missing entry is first created at page 1, so a player's first call returns 1 instead of
     * looking up an absent key.
     */
    protected Integer getPage(Player player) {
        if (!plugin.currentPages.containsKey(player.getName())) {
            setPage(player, 1);
        }
        return plugin.currentPages.get(player.getName());
    }

    protected void setPage(Player player, Integer page) {
        if(hasPage(player))
            plugin.currentPages.replace(player.getName(), page);
        else
            plugin.currentPages.put(player.getName(), page);
    }

    protected boolean hasPage(Player player) {
        return plugin.currentPages.containsKey(player.getName());
    }

    /**
     * After removal, the next getPage call starts that player at page 1 again.
     */
    protected void clearPage(Player player) {
        plugin.currentPages.remove(player.getName());
    }
}
