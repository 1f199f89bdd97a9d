/*
 * Supplies six fixed Bukkit banner patterns through the BannerPatternSource interface, each getter
 * returning its matching PatternType constant directly with no state or lookup.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.block.banner.PatternType;

public class BannerPatternSet implements BannerPatternSource {

    @Override
    public PatternType getSmallStripes() {
        return PatternType.SMALL_STRIPES;
    }


    @Override
    public PatternType getDiagonalUpLeft() {
        return PatternType.DIAGONAL_UP_LEFT;
    }


    @Override
    public PatternType getRhombus() {
        return PatternType.RHOMBUS;
    }


    @Override
    public PatternType getCircle() {
        return PatternType.CIRCLE;
    }


    @Override
    public PatternType getHalfVerticalRight() {
        return PatternType.HALF_VERTICAL_RIGHT;
    }


    @Override
    public PatternType getHalfHorizontalBottom() {
        return PatternType.HALF_HORIZONTAL_BOTTOM;
    }

}
