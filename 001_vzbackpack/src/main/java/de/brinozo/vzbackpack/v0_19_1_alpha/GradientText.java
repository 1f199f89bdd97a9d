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
            float t = len == 1 ? 0.0f : (float)i / (float)(len - 1);
            float eased = cosineEase(t);
            float x;
            Color firstColor;
            Color lastColor;
            if (eased < 0.5f) {
                x = eased / 0.5f;
                firstColor = colorA;
                lastColor = colorB;
            } else {
                x = (eased - 0.5f) / 0.5f;
                firstColor = colorB;
                lastColor = colorA;
            }

            int red = (int)((float)firstColor.getRed() + x * (float)(lastColor.getRed() - firstColor.getRed()));
            int green = (int)((float)firstColor.getGreen() + x * (float)(lastColor.getGreen() - firstColor.getGreen()));
            int blue = (int)((float)firstColor.getBlue() + x * (float)(lastColor.getBlue() - firstColor.getBlue()));
            TextColor color = TextColor.fromHexString(String.format("#%02X%02X%02X", red, green, blue));
            Component part = Component.text(String.valueOf(c)).color(color);
            component = component.append(part);
        }

        return component;
    }

    private static float cosineEase(float t) {
        return (float) -(Math.cos(Math.PI * t) - 1.0) / 2.0F;
    }
}
