// Stand-in for Minecraft's net.minecraft.network.chat.Component: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.chat;

import java.util.Objects;

public class Component {
    private final String text;

    protected Component(String text) {
        this.text = text == null ? "" : text;
    }

    public static Component literal(String text) {
        return new IChatBaseComponent(text);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        // Only the text is compared here, while Minecraft's components also compare style and
        // siblings.
        return o instanceof Component c && text.equals(c.text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }

    @Override
    public String toString() {
        return text;
    }
}
