// Stand-in for Bukkit's org.bukkit.advancement.Advancement: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.advancement;

import org.bukkit.Keyed;

public interface Advancement extends Keyed {
}
