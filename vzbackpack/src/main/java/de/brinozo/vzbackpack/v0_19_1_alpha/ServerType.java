/*
 * Lists server implementations with a flag for whether each is Paper-based, and holds the detected
 * type in a static field shared across the plugin.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public enum ServerType {

    UNKNOWN(false),

    CRAFTBUKKIT(false),
    SPIGOT(false),
    PAPER(true),
    PURPUR(true),
    PUFFERFISH(true),
    LIGHTSPIGOT(true),
    UNIVERSESPIGOT(true),
    MOHIST(false),
    LEAF(true),
    ADVANCEDSLIMEPAPER(true);

    /**
     * Stays null until set is called, so get may return null.
     */
    private static ServerType serverType;

    private final boolean isPaperBased;

    ServerType(boolean isPaperBased) {
        this.isPaperBased = isPaperBased;
    }

    public static void set(ServerType serverType) {
        ServerType.serverType = serverType;
    }

    public static ServerType get() {
        return serverType;
    }

    /**
     * Null-safe: an unset type counts as not Paper-based.
     */
    public static boolean isPaperBased(ServerType serverType) {
        if (serverType == null) return false;
        return serverType.isPaperBased;
    }
}
