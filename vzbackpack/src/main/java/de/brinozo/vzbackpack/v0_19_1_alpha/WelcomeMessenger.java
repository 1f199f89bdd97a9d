/*
 * Sends operators a MiniMessage welcome panel framed by the plugin's top and bottom separator
 * strings.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.entity.Player;

public class WelcomeMessenger extends PlayerPages {
    public WelcomeMessenger(vzBackpack plugin) {
        super(plugin);
    }

    public void sendWelcome(Player player) {
        // Players who are not operators receive nothing.
        if(!player.isOp()) return;
        Audience audience;
        // On SPIGOT and MOHIST, the message goes through the audience from the plugin's
        // getAdventure. On other server types, the Player itself serves as the Audience.
        if(ServerType.get().equals(ServerType.SPIGOT) || ServerType.get().equals(ServerType.MOHIST)) audience = plugin.getAdventure().player(player);
        else audience = player;
        audience.sendMessage(this.buildWelcome());
    }

    private Component buildWelcome() {
        MiniMessage miniMessage = MiniMessage.miniMessage();
        // The font name is vzbackpack: followed by the language suffix and then 2, so a suffix X
        // selects font vzbackpack:X2. The click and hover tags make the help command and the
        // invite link interactive.
        Component fontComponent = miniMessage.deserialize("<font:" + "vzbackpack" + ":" + vzBackpack.getInstance().languageFileSuffix + "2><#dbfc6f>Welcome to <gradient:#42ff87:#9263ff:#9263ff>vzBackpack</gradient><#dbfc6f>, thanks for choosing this plugin!\n" +
                "<#dbfc6f>             To get started, use <click:SUGGEST_COMMAND:/vzbackpack help><hover:show_text:'<#ff7842>Click here to paste it in your chat'><#639cff>/vzbackpack help</hover></click>\n" +
                "<#dbfc6f>Do you have questions? Ask them on our <hover:show_text:'<#ff7842>Click here to open the invite url!'><#7289da><click:open_url:'https://chat.example/'>Discord!</click></hover>\n" +
                "<#ff5b2e>Available languages: <#ffffff>" + this.languageGlyphs() + "\n" +
                "<#dbfc6f>                 Sincerely Rowan & Ashby</font>\n");

        // The separators are parsed on their own and appended around the body, with the top one
        // first.
        return miniMessage.deserialize(plugin.separatorTop).append(fontComponent).append(miniMessage.deserialize(plugin.separatorBottom));
    }

    private String languageGlyphs() {
        // Starting from the empty string makes the six private-use chars concatenate as text
        // rather than add up as numbers.
        return "" + '\ue010' + '\ue011' + '\ue012' + '\ue013' + '\ue014' + '\ue015';
    }
}
