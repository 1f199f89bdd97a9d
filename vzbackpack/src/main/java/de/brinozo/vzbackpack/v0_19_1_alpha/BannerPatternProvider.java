/*
 * Supplies each banner pattern asked for through BannerPatternSource as a fixed Bukkit PatternType
 * constant, so callers never name these constants directly.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.block.banner.PatternType;

public class BannerPatternProvider implements BannerPatternSource {

    @Override
    public PatternType getSmallStripes() {
        return PatternType.STRIPE_SMALL;
    }

    @Override
    public PatternType getDiagonalUpLeft() {
        // The up-left diagonal comes from the mirrored left diagonal constant, not from a plain
        // left one.
        return PatternType.DIAGONAL_LEFT_MIRROR;
    }

    @Override
    public PatternType getRhombus() {
        return PatternType.RHOMBUS_MIDDLE;
    }

    @Override
    public PatternType getCircle() {
        return PatternType.CIRCLE_MIDDLE;
    }

    @Override
    public PatternType getHalfVerticalRight() {
        return PatternType.HALF_VERTICAL_MIRROR;
    }

    @Override
    public PatternType getHalfHorizontalBottom() {
        return PatternType.HALF_HORIZONTAL_MIRROR;
    }
}
