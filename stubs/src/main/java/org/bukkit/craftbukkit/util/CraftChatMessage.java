// Stand-in for CraftBukkit's org.bukkit.craftbukkit.util.CraftChatMessage: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.util;

import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.minecraft.network.chat.Component;

/** JSON chat text to the game's Component; the stand-in Component holds the text with legacy colour codes. */
public class CraftChatMessage {
    public static Component fromJSON(String json) {
        return Component.literal(LegacyComponentSerializer.legacySection().serialize(GsonComponentSerializer.gson().deserialize(json)));
    }
}
