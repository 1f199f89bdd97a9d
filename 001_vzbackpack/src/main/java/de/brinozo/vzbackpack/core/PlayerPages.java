package de.brinozo.vzbackpack.core;

import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackMenu;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageConfig;
import de.brinozo.vzbackpack.v0_19_1_alpha.PluginSettings;

import org.bukkit.entity.Player;
import org.intellij.lang.annotations.Subst;

public class PlayerPages {

    public @Subst("") vzBackpack plugin;
    protected PluginSettings storage;
    public BackpackMenu settings;

    public PlayerPages(vzBackpack plugin) {
        this.plugin = plugin;
        this.storage = new MessageConfig(plugin);
        this.settings = plugin.backpackMenu;
    }

    protected Integer getPage(Player player) {
        if (!plugin.playerCounts.containsKey(player.getName())) {
            setPage(player, 1);
        }
        return plugin.playerCounts.get(player.getName());
    }

    protected void setPage(Player player, Integer i) {
        if(hasPage(player))
            plugin.playerCounts.replace(player.getName(), i);
        else
            plugin.playerCounts.put(player.getName(), i);
    }

    protected boolean hasPage(Player player) {
        return plugin.playerCounts.containsKey(player.getName());
    }

    protected void clearPage(Player player) {
        plugin.playerCounts.remove(player.getName());
    }
}
