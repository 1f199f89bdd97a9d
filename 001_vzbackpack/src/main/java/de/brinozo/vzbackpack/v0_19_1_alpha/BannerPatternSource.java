package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.block.banner.PatternType;

public interface BannerPatternSource {
    PatternType getFirstPattern();
    PatternType getSecondPattern();
    PatternType getThirdPattern();
    PatternType getFourthPattern();
    PatternType getFifthPattern();
    PatternType getSixthPattern();
}
