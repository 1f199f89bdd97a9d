// Stand-in for Bukkit's org.bukkit.SoundCategory: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

public enum SoundCategory {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE
}
