package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.Getter;

@Getter
class SlotEntry {
    private final SubCommand item;
    private final int slot;

    public SlotEntry(BackpackCommands commands, SubCommand item, int slot) {
        this.item = item;
        this.slot = slot;
    }
}
