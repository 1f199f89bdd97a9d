// Stand-in for Bukkit's org.bukkit.persistence.PersistentDataAdapterContext: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.persistence;

public interface PersistentDataAdapterContext {
    PersistentDataContainer newPersistentDataContainer();
}
