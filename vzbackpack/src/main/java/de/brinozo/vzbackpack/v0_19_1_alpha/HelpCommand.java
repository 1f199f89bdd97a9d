/*
 * Builds and sends the help listing for the command as one MiniMessage text, tailored to the
 * sender's permissions. Three optional entries are added only when the sender holds the matching
 * permission. Info, help, visibility and the argument legend are always listed. The text is
 * wrapped between the plugin's top and bottom separators. It is delivered through an Adventure
 * Audience, chosen by server type.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class HelpCommand implements CommandHandler {

    private final vzBackpack plugin;
    public HelpCommand(vzBackpack plugin) {
        this.plugin = plugin;
    }

    @Override
    public void execute(@NotNull CommandSender sender, String[] args) {
        // Counts how many of the three optional permissions are missing, from 0 to 3. For example,
        // a sender with only vzbackpack.lang ends at 2.
        int missingPermissionCount = 0;
        boolean canGive = sender.hasPermission("vzbackpack.give");
        boolean canChangeLanguage = sender.hasPermission("vzbackpack.lang");
        boolean canView = sender.hasPermission("vzbackpack.view");
        if (!canGive) missingPermissionCount++;
        if (!canChangeLanguage) missingPermissionCount++;
        if (!canView) missingPermissionCount++;
        // Each entry is a click that suggests the command in chat, plus a hover hint, with the
        // localized description filled in via formatted(). Everything sits inside the font
        // "vzbackpack:<languageFileSuffix>2". The give, language and view entries appear only with
        // their permissions. The final line reporting the missing count is added only when that
        // count is above 0. In that line the count is formatted into the no-permission message.
        TextComponent helpText = (TextComponent) plugin.getMiniMessage().deserialize("<font:" + "vzbackpack" + ":"
                + vzBackpack.getInstance().languageFileSuffix + "2>"
                + ("<white>   <click:SUGGEST_COMMAND:/vzbackpack><hover:show_text:'<#ff7842>Click here to paste it in" +
                " your chat'><color:#00aaff>/vzbackpack <dark_gray>- <color:#ffa057>%s</hover></click>\n")
                        .formatted(plugin.getMessage(MessageKey.text_description_info))
                + ("<white>   <click:SUGGEST_COMMAND:/vzbackpack help><hover:show_text:'<#ff7842>Click here to paste it" +
                " in your chat'><color:#00aaff>/vzbackpack <green>help <dark_gray>- <color:#ffa057>%s</hover></click>\n")
                        .formatted(plugin.getMessage(MessageKey.text_description_help)) + (canGive ?
                ("<white>   <click:SUGGEST_COMMAND:/vzbackpack give><hover:show_text:'<#ff7842>Click" +
                        " here to paste it in your chat'><color:#00aaff>/vzbackpack <green>give <gray><%s> <%s> " +
                        "<dark_gray>- <color:#ffa057>%s</hover></click>\n")
                                .formatted(plugin.getMessage(MessageKey.text_player),
                                        plugin.getMessage(MessageKey.text_color),
                                        plugin.getMessage(MessageKey.text_description_give))
                        : "") + (canChangeLanguage ?
                ("<white>   <click:SUGGEST_COMMAND:/vzbackpack language><hover:show_text:'<#ff7842>Click" +
                        " here to paste it in your chat'><color:#00aaff>/vzbackpack <green>language <dark_gray>- " +
                        "<color:#ffa057>%s</hover></click>\n")
                                .formatted(plugin.getMessage(MessageKey.text_description_language))
                        : "") + (canView ?
                ("<white>   <click:SUGGEST_COMMAND:/vzbackpack view><hover:show_text:'<#ff7842>Click here" +
                        " to paste it in your chat'><color:#00aaff>/vzbackpack <green>view <gray>[%s] <dark_gray>- " +
                        "<color:#ffa057>%s</hover></click>\n")
                                .formatted(plugin.getMessage(MessageKey.text_player),
                                        plugin.getMessage(MessageKey.text_description_view))
                        : "")
                + ("<white>   <click:SUGGEST_COMMAND:/vzbackpack visibility><hover:show_text:'<#ff7842>Click here to" +
                " paste it in your chat'><color:#00aaff>/vzbackpack <green>visibility <dark_gray>- " +
                "<color:#ffa057>%s</hover></click>\n")
                        .formatted(plugin.getMessage(MessageKey.text_description_visibility))
                + "<white>   <> <dark_gray>- <gray>%s<white>      [] <dark_gray>- <gray>%s\n"
                        .formatted(plugin.getMessage(MessageKey.text_argument_required),
                                plugin.getMessage(MessageKey.text_argument_optional))
                                + (missingPermissionCount > 0 ? "<color:#ff9382>"
                                + plugin.getMessage(MessageKey.text_count_no_permission).formatted(missingPermissionCount)
                                + "\n" :
                                "") + "</font>");
        // Header and footer are deserialized from the plugin's separator strings and appended
        // around the help text in a single message.
        TextComponent header = (TextComponent) plugin.getMiniMessage().deserialize(plugin.separatorTop);
        TextComponent footer = (TextComponent) plugin.getMiniMessage().deserialize(plugin.separatorBottom);
        Audience audience = null;
        // On the Paper-family types the sender is cast to Audience directly. On SPIGOT and MOHIST
        // it goes through the plugin's Adventure adapter. Any other server type leaves audience
        // null, so nothing is sent.
        switch (ServerType.get()) {
            case PAPER:
            case PURPUR:
            case PUFFERFISH:
            case LEAF:
            case LIGHTSPIGOT:
            case UNIVERSESPIGOT:
            case ADVANCEDSLIMEPAPER:
                audience = Audience.audience((Audience) sender);
                break;
            case SPIGOT:
            case MOHIST:
                audience = plugin.getAdventure().sender(sender);
                break;
            default:
        }
        if (audience == null) return;
        audience.sendMessage(header.append(helpText).append(footer));
    }
}
