// Stand-in for Bukkit's org.bukkit.entity.Entity: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;

public interface Entity extends CommandSender, PersistentDataHolder {
    UUID getUniqueId();
    EntityType getType();
    Location getLocation();
    World getWorld();
    boolean isValid();
    void remove();
    Server getServer();
}
