package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.command.CommandSender;

// /vzbackpack debug: switches the plug-in's extra log output on or off
public class DebugCommand implements CommandHandler {

    @Override
    public void execute(CommandSender sender, String[] args) {
        vzBackpack plugin = vzBackpack.getInstance();
        // Ignores args. The reply reads the flag after the toggle, so it shows the new state.
        plugin.setDebug(!plugin.isDebug());
        sender.sendMessage(plugin.getPrefix(SenderType.ingame) + "§7Debug: " + (plugin.isDebug() ? "§aon" : "§coff"));
    }
}
