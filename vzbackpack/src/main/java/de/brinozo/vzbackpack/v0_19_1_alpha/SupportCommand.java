/*
 * Answers the support command by sending a framed message with a clickable support link and a
 * support key that can be copied. Players must pass a permission check first, and the console
 * skips it. The text is built with MiniMessage and delivered through whichever Adventure audience
 * the server type offers.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * Implementation for the handling of the `support` command.
 *
 */
public class SupportCommand implements CommandHandler {
    private final vzBackpack plugin;
    private final String discordUrl = "https://support.example/";

    public SupportCommand(vzBackpack plugin) {
        this.plugin = plugin;
    }

    /**
     * Handle the support command.
     *
     * @param commandSender sender
     * @param strings args
     */
    @Override
    public void execute(@NotNull CommandSender commandSender, String[] strings) {
        Player player = null;
        if (commandSender instanceof Player) {
            player = (Player) commandSender;
        }

        MiniMessage mm = MiniMessage.miniMessage();
        Audience audience = null;

        // A player needs both op and vzbackpack.support, so an op without the permission and a
        // non-op with it are both refused.
        if (player != null && (!player.isOp() || !player.hasPermission("vzbackpack.support"))) {
            player.sendMessage(plugin.getPrefix(SenderType.ingame)+"§c"+plugin.getMessage(MessageKey.command_support_no_permission));
            return;
        }


        // The key appears twice in the message below, once as visible text and once as the
        // clipboard value.
        String key = plugin.getOnlineModeChecker().getSupportKey();
        // Build support messages using Adventure Kyori ChatComponent

        TextComponent discord = (TextComponent) mm.deserialize(plugin.getMessage(MessageKey.text_support_info).formatted("<blue><click:open_url:'https://support.example/'><hover:show_text:'Open URL'>Discord</hover></click>")+"\n<white>"+plugin.getMessage(MessageKey.text_support_key).formatted("<green><hover:show_text:'Copy to clipboard'><click:copy_to_clipboard:"+key+">"+key+"</click></hover>")+"\n");
        TextComponent header = (TextComponent) mm.deserialize(plugin.separatorTop);
        TextComponent footer = (TextComponent) mm.deserialize(plugin.separatorBottom);

        // Paper-family servers treat the sender itself as an Audience, while Spigot and Mohist go
        // through the plugin's Adventure bridge. Any other server type leaves audience null, so
        // nothing is sent.
        switch (ServerType.get()) {
            case PAPER, PURPUR, PUFFERFISH, LEAF, LIGHTSPIGOT, UNIVERSESPIGOT, ADVANCEDSLIMEPAPER -> audience = Audience.audience((Audience) commandSender);
            case SPIGOT, MOHIST -> audience = plugin.getAdventure().sender(commandSender);
        }
        if (audience == null) return;

        audience.sendMessage(header.append(discord).append(footer));
    }
}
