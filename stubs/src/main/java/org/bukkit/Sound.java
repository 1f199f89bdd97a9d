// Stand-in for Bukkit's org.bukkit.Sound: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.Locale;
import net.kyori.adventure.key.Key;

public enum Sound implements net.kyori.adventure.sound.Sound.Type {
    BLOCK_NOTE_BLOCK_BASS, BLOCK_SNIFFER_EGG_PLOP, ENTITY_ITEM_BREAK, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_SPLASH_HIGH_SPEED,
    ENTITY_VILLAGER_NO, ITEM_BOOK_PAGE_TURN, ITEM_BRUSH_BRUSHING_GENERIC, ITEM_GOAT_HORN_SOUND_7;

    @Override public Key key() { return Key.key(name().toLowerCase(Locale.ROOT).replace('_', '.')); }
}
