package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.block.banner.PatternType;

public class BannerPatternProvider implements BannerPatternSource {

    @Override
    public PatternType getFirstPattern() {
        return PatternType.STRIPE_SMALL;
    }

    @Override
    public PatternType getSecondPattern() {
        return PatternType.DIAGONAL_LEFT_MIRROR;
    }

    @Override
    public PatternType getThirdPattern() {
        return PatternType.RHOMBUS_MIDDLE;
    }

    @Override
    public PatternType getFourthPattern() {
        return PatternType.CIRCLE_MIDDLE;
    }

    @Override
    public PatternType getFifthPattern() {
        return PatternType.HALF_VERTICAL_MIRROR;
    }

    @Override
    public PatternType getSixthPattern() {
        return PatternType.HALF_HORIZONTAL_MIRROR;
    }
}
