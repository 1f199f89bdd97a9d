/*
 * Layers banner patterns onto a BannerMeta to form a design chosen by a locale code. Both Chinese
 * codes share one design, and the sentinel "MORE" has its own. Patterns are appended in order, so
 * each later layer is drawn over the earlier ones and the list order is the stacking order. Some
 * pattern types come from the plugin instance's bannerPatternSource instead of PatternType
 * constants.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.inventory.meta.BannerMeta;

public class BannerPatterns {

    // Pattern types whose constants differ between server versions come from the plugin's version adapter.
    public static void applyLocaleBanner(BannerMeta bannerMeta, String locale) {
        switch (locale) {
            // Red base and two white small-stripe layers, then two blue top-right squares drawn
            // last so they cover the stripes in that corner.
            case "en_US" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getSmallStripes()));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getSmallStripes()));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.SQUARE_TOP_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.SQUARE_TOP_RIGHT));
            }
            // Red base, then two black right stripes and two yellow left stripes; each pair is two
            // separate identical layers, not one wider layer.
            case "de_DE" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.STRIPE_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, PatternType.STRIPE_LEFT));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, PatternType.STRIPE_LEFT));
            }
            // Seven layers: a red half-vertical layer partly covers the yellow middle stripe and
            // red small stripes, the yellow top-right square goes over that, and the two red
            // borders frame everything last.
            case "zh_Hans", "zh_Hant" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, PatternType.STRIPE_MIDDLE));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, vzBackpack.getInstance().bannerPatternSource.getSmallStripes()));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.HALF_VERTICAL));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, PatternType.SQUARE_TOP_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.CURLY_BORDER));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BORDER));
            }
            // White base with a doubled blue top stripe and a doubled red bottom stripe.
            case "fr_FR" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_BOTTOM));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_BOTTOM));
            }
            // The only design with no BASE layer. It starts with orange bricks, so the field under
            // them is the banner item's own colour, and the red side stripes are drawn last over
            // the yellow layers.
            case "es_ES" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.ORANGE, PatternType.BRICKS));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, vzBackpack.getInstance().bannerPatternSource.getDiagonalUpLeft()));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, vzBackpack.getInstance().bannerPatternSource.getSmallStripes()));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_LEFT));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_RIGHT));
            }
            // Two layers: a red base and a white half from the adapter.
            case "pl_PL" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getHalfVerticalRight()));
            }
            // Same layout as fr_FR with green in place of blue.
            case "it_IT" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.GREEN, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.GREEN, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_BOTTOM));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_BOTTOM));
            }
            // A blue adapter half covers the lower part of the red base, then white stripes and a
            // white curly border follow. The black triangles come last so they lie above the
            // white.
            case "ko_KR" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, vzBackpack.getInstance().bannerPatternSource.getHalfHorizontalBottom()));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.STRIPE_BOTTOM));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.CURLY_BORDER));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.TRIANGLES_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.TRIANGLES_BOTTOM));
            }
            // The blue adapter circle comes after the yellow rhombus, so it is drawn on top of it.
            case "pt_BR" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.GREEN, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.YELLOW, vzBackpack.getInstance().bannerPatternSource.getRhombus()));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, vzBackpack.getInstance().bannerPatternSource.getCircle()));
            }
            // The two red bottom triangles come after the white circles and paint over their lower
            // part.
            case "tr_TR" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getCircle()));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getCircle()));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.TRIANGLE_BOTTOM));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.TRIANGLE_BOTTOM));
            }
            // Same shapes as de_DE on a white base, with red right stripes and blue left stripes.
            case "nl_NL" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.STRIPE_LEFT));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.STRIPE_LEFT));
            }
            // Red base and white adapter half, then a doubled blue top triangle over both halves.
            case "cs_CZ" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getHalfVerticalRight()));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.TRIANGLE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.TRIANGLE_TOP));
            }
            // Blue base under white right and red left stripes, then a doubled white rhombus and a
            // doubled red circle, each pair drawn over the layer before it.
            case "sk_SK" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.STRIPE_RIGHT));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, PatternType.STRIPE_LEFT));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getRhombus()));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, vzBackpack.getInstance().bannerPatternSource.getRhombus()));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, vzBackpack.getInstance().bannerPatternSource.getCircle()));
                bannerMeta.addPattern(new Pattern(DyeColor.RED, vzBackpack.getInstance().bannerPatternSource.getCircle()));
            }
            // Not a locale but a sentinel value: blue base, white creeper and green globe, then
            // black stripes and both black borders.
            case "MORE" -> {
                bannerMeta.addPattern(new Pattern(DyeColor.BLUE, PatternType.BASE));
                bannerMeta.addPattern(new Pattern(DyeColor.WHITE, PatternType.CREEPER));
                bannerMeta.addPattern(new Pattern(DyeColor.GREEN, PatternType.GLOBE));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.STRIPE_TOP));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.STRIPE_BOTTOM));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.BORDER));
                bannerMeta.addPattern(new Pattern(DyeColor.BLACK, PatternType.CURLY_BORDER));
            }
            // Any other locale adds nothing and leaves the meta as it came in.
            default -> {
            }
        }
    }
}
