package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;

/**
 * Only one instance may exist at a time. The static flag stays set until release() is called.
 */
public class PlayerNameCache {
    private static boolean initialized = false;
    private HashMap<UUID, String> cache;

    public PlayerNameCache() {
        if (!initialized) {
            cache = new HashMap<>();
            initialized = true;
        } else {
            throw new IllegalStateException("Caching is already initialized");
        }
    }

    /**
     * Looks up our UUID and caches it into a local storage.
     * Will also return "unknown" if the player name could not be found.
     * @param uuid The UUID to look for
     * @return The player name as String
     */
    public String lookupName(UUID uuid) {
        if (cache.containsKey(uuid)) {
            return cache.get(uuid);
        }
        String name = Bukkit.getOfflinePlayer(uuid).getName();
        // Unresolved names are not cached, so later lookups of the same UUID ask Bukkit again.
        if (name == null) {
            return "unknown";
        } else {
            cache.put(uuid, name);
            return name;
        }
    }

    /**
     * Releases the cache.
     */
    public void release() {
        cache.clear();
        cache = null;
        // This allows a new instance to be created. This one is then unusable, because its map is
        // null.
        initialized = false;
    }
}
