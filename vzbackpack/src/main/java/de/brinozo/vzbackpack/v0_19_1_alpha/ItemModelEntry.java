/*
 * Pairs a backpack colour with its custom model data value.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
final class ItemModelEntry {
    final BackpackColor color;
    final int customModelData;
}
