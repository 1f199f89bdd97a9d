// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R4.util.CraftChatMessage (Spigot-named v1_20_R4): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.v1_20_R4.util;

import net.minecraft.network.chat.IChatBaseComponent;

public class CraftChatMessage extends org.bukkit.craftbukkit.util.CraftChatMessage {
    public static IChatBaseComponent fromJSON(String json) {
        return (IChatBaseComponent) org.bukkit.craftbukkit.util.CraftChatMessage.fromJSON(json);
    }
}
