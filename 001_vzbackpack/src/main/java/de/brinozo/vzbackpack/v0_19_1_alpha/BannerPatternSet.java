package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.block.banner.PatternType;

public class BannerPatternSet implements BannerPatternSource {

    @Override
    public PatternType getFirstPattern() {
        return PatternType.SMALL_STRIPES;
    }


    @Override
    public PatternType getSecondPattern() {
        return PatternType.DIAGONAL_UP_LEFT;
    }


    @Override
    public PatternType getThirdPattern() {
        return PatternType.RHOMBUS;
    }


    @Override
    public PatternType getFourthPattern() {
        return PatternType.CIRCLE;
    }


    @Override
    public PatternType getFifthPattern() {
        return PatternType.HALF_VERTICAL_RIGHT;
    }


    @Override
    public PatternType getSixthPattern() {
        return PatternType.HALF_HORIZONTAL_BOTTOM;
    }

}
