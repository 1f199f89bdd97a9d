// Stand-in for Paper's io.papermc.paper.adventure.PaperAdventure: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.papermc.paper.adventure;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public final class PaperAdventure {
    private PaperAdventure() {}

    // The stand-in's vanilla component is plain (section-coded) text.
    public static net.minecraft.network.chat.Component asVanilla(Component component) {
        // Click and hover events are lost here, unlike in Paper.
        return component == null ? null : net.minecraft.network.chat.Component.literal(LegacyComponentSerializer.legacySection().serialize(component));
    }

    public static Component asAdventure(net.minecraft.network.chat.Component component) {
        return component == null ? Component.empty() : LegacyComponentSerializer.legacySection().deserialize(component.getString());
    }
}
