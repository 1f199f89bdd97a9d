package de.brinozo.vzbackpack.v0_19_3_alpha;

import lombok.Getter;

@Getter
class SlotHandler {

    private final ClickHandler handler;
    private final int slot;

    public SlotHandler(SlotOwner owner, ClickHandler handler, int slot) {
        this.handler = handler;
        this.slot = slot;
    }

}
