/*
 * registerHook checks whether Oraxen is enabled and logs a line when it is; the static flag, read
 * through isOraxenEnabled, stays false until then and changes only when registerHook runs.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import lombok.Getter;

import org.bukkit.Bukkit;

public class OraxenHook extends PlayerPages {
    @Getter
    private static boolean oraxenEnabled;

    public OraxenHook(vzBackpack plugin) {
        super(plugin);
    }

    public void registerHook() {
        oraxenEnabled = Bukkit.getPluginManager().isPluginEnabled("Oraxen");
        if (oraxenEnabled) plugin.logger.info(plugin.getPrefix(SenderType.console) + "Hooked into plugin 'Oraxen' " + plugin.statusIcon(true));
    }
}
