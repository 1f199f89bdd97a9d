/*
 * Answers the command with one framed MiniMessage block: the top separator, four lines in a
 * language-specific font, then the bottom separator, sent to the sender through Adventure.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

// /vzbackpack: the plug-in's version and update status, the server and the language, then a hint to help
@RequiredArgsConstructor
public class MainCommand implements CommandHandler {
    private final vzBackpack plugin;

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Paper senders are already Adventure audiences; on other servers the plug-in's Adventure
        // platform wraps the sender.
        Audience audience = ServerType.isPaperBased(ServerType.get()) ? (Audience) sender : plugin.getAdventure().sender(sender);
        // Every info line is a label, then a value, then a newline, so formatted("Server",
        // version) yields one line of the block.
        String line = "<white>   <color:#00aaff>%s <dark_gray>- <color:#ffa057>%s\n";
        // the update status asks the vendor's web API, so it is fetched off the main thread
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            MiniMessage miniMessage = plugin.getMiniMessage();
            // The font key is vzbackpack: plus languageFileSuffix plus 2, so each language uses
            // its own font; the help line suggests /vzbackpack help when clicked and shows the
            // localized description.
            audience.sendMessage(miniMessage.deserialize(plugin.separatorTop).append(miniMessage.deserialize("<font:vzbackpack:" + plugin.languageFileSuffix + "2>"
                    + line.formatted("Version", plugin.getDescription().getVersion() + " " + plugin.updateChecker.getUpdateStatus())
                    + line.formatted("Server", VersionInfo.getFullVersion())
                    + line.formatted(plugin.getMessage(MessageKey.inventory_language), plugin.languageManager.getLocaleDisplayName())
                    + ("<white>   <click:SUGGEST_COMMAND:/vzbackpack help><hover:show_text:'<#ff7842>Click here to paste it in your chat'>"
                    + "<color:#00aaff>/vzbackpack <green>help <dark_gray>- <color:#ffa057>%s</hover></click>\n</font>")
                    .formatted(plugin.getMessage(MessageKey.text_description_help)))).append(miniMessage.deserialize(plugin.separatorBottom)));
        });
    }
}
