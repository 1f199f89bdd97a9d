/*
 * Immutable pairing of a sub-command with a slot number, readable through Lombok-generated
 * getters.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.Getter;

@Getter
class SlotEntry {
    private final SubCommand subCommand;
    private final int slot;

    public SlotEntry(BackpackCommands commands, SubCommand subCommand, int slot) {
        this.subCommand = subCommand;
        this.slot = slot;
    }
}
