package de.brinozo.vzbackpack.v0_19_1_alpha;

/**
 * Version number of this package's API.
 */
public final class PluginConstants {
    public static final int VERSION = 1;

    /**
     * The constructor is private so this constants holder is never instantiated.
     */
    private PluginConstants() {

    }
}
