// Stand-in for Minecraft's net.minecraft.world.item.component.CustomModelData: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.item.component;

import java.util.List;

public record CustomModelData(List<Float> floats, List<Boolean> flags, List<String> strings, List<Integer> colors) {
    @Override
    public String toString() {
        return "floats=" + floats + (flags.isEmpty() ? "" : " flags=" + flags) + (strings.isEmpty() ? "" : " strings=" + strings) + (colors.isEmpty() ? "" : " colors=" + colors);
    }
}
