/*
 * Colours each character separately so the text fades from colorA to colorB at its middle and back
 * to colorA at its end, returning one Adventure component with one child per character.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.awt.Color;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

public class GradientText {
    public static Component gradient(String input, Color colorA, Color colorB) {
        Component component = Component.empty();

        int len = input.length();
        for(int i = 0; i < len; ++i) {
            char c = input.charAt(i);
            // t runs from 0 at the first character to 1 at the last, and a one-character string
            // uses 0, so it gets colorA. Example with five characters: i = 2 gives t = 0.5 and
            // eased 0.5, so the second branch runs with localT 0, which is exactly colorB.
            float t = len == 1 ? 0.0f : (float)i / (len - 1);
            float eased = cosineEase(t);
            float localT;
            Color firstColor;
            Color lastColor;
            if (eased < 0.5f) {
                localT = eased / 0.5f;
                firstColor = colorA;
                lastColor = colorB;
            } else {
                localT = (eased - 0.5f) / 0.5f;
                firstColor = colorB;
                lastColor = colorA;
            }

            // Casting truncates toward zero and each value stays between the two colours'
            // channels, so it fits two hex digits.
            int red = (int)(firstColor.getRed() + localT * (lastColor.getRed() - firstColor.getRed()));
            int green = (int)(firstColor.getGreen() + localT * (lastColor.getGreen() - firstColor.getGreen()));
            int blue = (int)(firstColor.getBlue() + localT * (lastColor.getBlue() - firstColor.getBlue()));
            TextColor color = TextColor.fromHexString(String.format("#%02X%02X%02X", red, green, blue));
            component = component.append(Component.text(String.valueOf(c)).color(color));
        }

        return component;
    }

    /**
     * Maps 0, 0.5 and 1 to themselves but slows the change near both ends.
     */
    private static float cosineEase(float t) {
        return (float) -(Math.cos(Math.PI * t) - 1.0) / 2.0F;
    }
}
