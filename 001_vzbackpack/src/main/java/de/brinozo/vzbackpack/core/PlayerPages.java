package de.brinozo.vzbackpack.core;

import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackMenu;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageConfig;
import de.brinozo.vzbackpack.v0_19_1_alpha.PluginSettings;

import org.bukkit.entity.Player;
import org.intellij.lang.annotations.Subst;

public class PluginModule {

    public @Subst("") vzBackpack plugin;
    protected PluginSettings storage;
    public BackpackMenu settings;

    public PluginModule(vzBackpack plugin) {
        this.plugin = plugin;
        this.storage = new MessageConfig(plugin);
        this.settings = plugin.getLanguage;
    }

    protected Integer getPage(Player player) {
        if (!plugin.playerPages.containsKey(player.getName())) {
            setPage(player, 1);
        }
        return plugin.playerPages.get(player.getName());
    }

    protected void setPage(Player player, Integer i) {
        if(hasPage(player))
            plugin.playerPages.replace(player.getName(), i);
        else
            plugin.playerPages.put(player.getName(), i);
    }

    protected boolean hasPage(Player player) {
        return plugin.playerPages.containsKey(player.getName());
    }

    protected void clearPage(Player player) {
        plugin.playerPages.remove(player.getName());
    }
}
