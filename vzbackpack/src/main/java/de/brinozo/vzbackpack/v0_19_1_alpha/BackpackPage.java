package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

// Menus kept in the page map; their numbers lie outside the backpack's pages 1..last.
@Getter
@RequiredArgsConstructor
public enum BackpackPage {
    /**
     * Negative and distinct, so these keys never clash with each other or with any page number.
     */
    LANGUAGE(-1), VISIBILITY(-2), TRASH(-3);

    private final int page;
}
