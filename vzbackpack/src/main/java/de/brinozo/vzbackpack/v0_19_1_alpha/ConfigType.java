/*
 * Names the value kinds a ConfigKey option and its default can take.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public enum ConfigType {
    STRING,
    BOOLEAN,
    INTEGER
}
