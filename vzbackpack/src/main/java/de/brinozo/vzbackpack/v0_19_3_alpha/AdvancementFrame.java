/*
 * Three frame kinds, GOAL, TASK and CHALLENGE, with no fields or behaviour.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

public enum AdvancementFrame {
    GOAL,
    TASK,
    CHALLENGE
}
