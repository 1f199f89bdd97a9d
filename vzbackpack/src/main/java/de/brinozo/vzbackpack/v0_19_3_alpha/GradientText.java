/*
 * Colours each character separately and appends one text component per character with its own hex
 * colour. The colour runs from start to end at the middle, then back to start at the last
 * character.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import java.awt.Color;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

public class GradientText {

    public static Component gradient(String text, Color start, Color end) {
        Component component = Component.empty();
        int length = text.length();

        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            // For "abc", i=0 gives t=0 and the start colour. i=1 gives 0.5, which takes the else
            // branch with localT=0 and the end colour. i=2 gives 1 with localT=1, the start colour
            // again. A one-character string skips the division and gets the start colour.
            float t = length == 1 ? 0f : (float) i / (length - 1);
            t = easeInOut(t);

            Color c1, c2;
            float localT;

            if (t < 0.5f) {
                c1 = start;
                c2 = end;
                localT = t / 0.5f;
            } else {
                c1 = end;
                c2 = start;
                localT = (t - 0.5f) / 0.5f;
            }

            int r = (int) (c1.getRed() + localT * (c2.getRed() - c1.getRed()));
            int g = (int) (c1.getGreen() + localT * (c2.getGreen() - c1.getGreen()));
            int b = (int) (c1.getBlue() + localT * (c2.getBlue() - c1.getBlue()));

            TextColor color = TextColor.fromHexString(String.format("#%02X%02X%02X", r, g, b));

            component = component.append(Component.text(String.valueOf(c)).color(color));
        }

        return component;
    }

    private static float easeInOut(float t) {
        // Maps 0 to 0, 0.5 to 0.5 and 1 to 1, changing slowly near the ends and fastest around the
        // midpoint.
        return (float) -(Math.cos(Math.PI * t) - 1) / 2;
    }

}
