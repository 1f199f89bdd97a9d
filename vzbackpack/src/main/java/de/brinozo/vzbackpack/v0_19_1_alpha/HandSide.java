package de.brinozo.vzbackpack.v0_19_1_alpha;

/**
 * BOTH and NONE are values of their own, not combinations of LEFT and RIGHT.
 */
public enum HandSide {
    LEFT,
    RIGHT,
    BOTH,
    NONE
}
