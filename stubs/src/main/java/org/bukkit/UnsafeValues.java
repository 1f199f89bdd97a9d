// Stand-in for Bukkit's org.bukkit.UnsafeValues: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import org.bukkit.advancement.Advancement;

public interface UnsafeValues {
    Advancement loadAdvancement(NamespacedKey key, String json);
}
