/*
 * Holds an immutable pair of a subcommand and a slot number, read back through the getters Lombok
 * generates for both final fields.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackCommands;
import de.brinozo.vzbackpack.v0_19_1_alpha.SubCommand;

import lombok.Getter;

@Getter
class SlotHandler {

    private final SubCommand handler;
    private final int slot;

    public SlotHandler(BackpackCommands owner, SubCommand handler, int slot) {
        this.handler = handler;
        this.slot = slot;
    }

}
