/*
 * Builds a backpack window title out of several Adventure components, each in its own font. The
 * parts are a header line with icon, gradient title and owner name, then a fill bar, a status text
 * and a capacity line. All fonts are keyed under vzbackpack by the plugin's language suffix.
 * Padding widens the header toward a fixed character length.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.awt.Color;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class TitleBuilder {

    private final vzBackpack plugin;
    public TitleBuilder(vzBackpack plugin) {
        this.plugin = plugin;
    }

    /**
     * The text of fillBar and statusText is passed through unchanged. fill only selects the bar's
     * colour, and itemColor must be a hex string to colour the item count.
     */
    public Component createTitle(String playerName, String fillBar, String statusText, float fill, int totalItems, String itemColor, int capacity, String icon, Color gradientStart, Color gradientEnd) {
        final int maxLength = 50;
        // The length estimate is the title message plus the name plus 3. For example, a title of
        // 11 characters and the name Steve give 19, leaving 31 spaces of padding.
        int titleLength = (plugin.getMessage(MessageKey.backpack_title).length() + playerName.length() + 3);
        if (plugin.isDebug()) plugin.logger.warning("TitleSize: " + titleLength);
        int titleSpaces = maxLength - titleLength;
        if (plugin.isDebug()) plugin.logger.warning("TitleSpaces: " + titleSpaces);
        Component titleComponent = GradientText.gradient(plugin.getMessage(MessageKey.backpack_title), gradientStart, gradientEnd);
        Component nameComponent = GradientText.gradient(" " + playerName, gradientStart, gradientEnd);
        Component headerComponent = Component.text("\uE000").color(NamedTextColor.WHITE)
                .font(Key.key("vzbackpack", plugin.languageFileSuffix))
                .append(Component.text(icon).color(TextColor.fromHexString(icon)))
                .append(titleComponent)
                .append(nameComponent)
                .append(Component.text(" ".repeat(Math.max(0, titleSpaces))));
        if (plugin.isDebug()) plugin.logger.warning("FinalTitleText: " + PlainTextComponentSerializer.plainText().serialize(headerComponent));
        if (plugin.isDebug()) plugin.logger.warning("FinalTitleLength: " + PlainTextComponentSerializer.plainText().serialize(headerComponent).length());
        // The bar colour comes from BackpackMenu.fillColor, given fill with the bounds 0.5 and
        // 1.0. It is rendered in font suffix 2.
        Component gradientComponent = Component.text(fillBar).color(TextColor.fromHexString(BackpackMenu.fillColor(fill, 0.5f, 1.0f)))
                .font(Key.key("vzbackpack", plugin.languageFileSuffix + "2"));
        Component statusComponent = Component.text(statusText).color(NamedTextColor.YELLOW)
                .font(Key.key("vzbackpack", plugin.languageFileSuffix + "3"));
        // Renders as glyph, label, count/capacity, for example "12/27": the count in itemColor,
        // the slash gray and the capacity blue, all in font suffix 5.
        Component capacityComponent = Component.text("\uE002 ")
                .color(NamedTextColor.YELLOW)
                .append(Component.text(plugin.getMessage(MessageKey.backpack_capacity) + " ").color(NamedTextColor.YELLOW))
                .append(Component.text(String.valueOf(totalItems)).color(TextColor.fromHexString(itemColor)))
                .append(Component.text("/").color(NamedTextColor.GRAY))
                .append(Component.text(String.valueOf(capacity)).color(NamedTextColor.BLUE))
                .font(Key.key("vzbackpack", plugin.languageFileSuffix + "5"));
        // The parts are joined in order: header, fill bar, status, capacity.
        return headerComponent.append(gradientComponent).append(statusComponent).append(capacityComponent);
    }
}
