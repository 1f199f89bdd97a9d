/*
 * Constants naming the plugin's eight subcommands.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public enum SubCommand {
    DEBUG, MAIN, HELP, GIVE, LANGUAGE, VIEW, VISIBILITY, SUPPORT,
}
