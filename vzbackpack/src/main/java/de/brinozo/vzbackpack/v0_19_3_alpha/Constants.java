/*
 * Uninstantiable holder for shared constants; DEFAULT_VALUE is 1.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

public final class Constants {
    private Constants() {
    }

    public static final int DEFAULT_VALUE = 1;
}
