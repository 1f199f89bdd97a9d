// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R2.entity.CraftPlayer (Spigot-named v1_21_R2): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.v1_21_R2.entity;

import java.util.UUID;
import net.minecraft.server.level.EntityPlayer;

public class CraftPlayer extends org.bukkit.craftbukkit.entity.CraftPlayer {
    public CraftPlayer(org.bukkit.craftbukkit.CraftServer server, UUID id, String name) {
        super(server, id, name);
    }

    @Override
    public EntityPlayer getHandle() {
        return (EntityPlayer) super.getHandle();
    }
}
