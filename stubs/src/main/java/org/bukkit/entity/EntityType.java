// Stand-in for Bukkit's org.bukkit.entity.EntityType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

/**
 * Only a few of Bukkit's entity types are listed here; the real enum has many more.
 */
public enum EntityType {
    PLAYER, ITEM_FRAME, GLOW_ITEM_FRAME, ITEM, ARMOR_STAND, UNKNOWN
}
