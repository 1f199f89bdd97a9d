/*
 * Interface with six getters, each returning one banner PatternType; the implementation decides
 * which constant each getter yields.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.block.banner.PatternType;

public interface BannerPatternSource {
    PatternType getSmallStripes();
    PatternType getDiagonalUpLeft();
    PatternType getRhombus();
    PatternType getCircle();
    PatternType getHalfVerticalRight();
    PatternType getHalfHorizontalBottom();
}
