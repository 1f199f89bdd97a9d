/*
 * Adds two named links to the server's link list when constructed; if either call throws, the
 * exception is dropped, and a link that was already added stays.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.net.URI;

import org.bukkit.Bukkit;

public class ServerLinksInitializer {
    public ServerLinksInitializer() {
        try {
            Bukkit.getServerLinks().addLink("§fvz§cBackpack §e- §fDocs", new URI("https://docs.plugin.example/"));
            Bukkit.getServerLinks().addLink("§fvz§cBackpack §e- §fSupport", new URI("https://discord.plugin.example/"));

        } catch (Exception ignored) {
            //No Links
        }
    }
}
