/*
 * Pairs a subcommand with an integer id; the outer BackpackCommands3 argument must be non-null but
 * is not stored.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.Objects;

import lombok.Getter;

class SubCommandRequest {

    @Getter
    private final SubCommand command;
    @Getter
    private final int id;

    public SubCommandRequest(BackpackCommands3 outerType, SubCommand command, int id) {
        Objects.requireNonNull(outerType);
        this.command = command;
        this.id = id;
    }

}
