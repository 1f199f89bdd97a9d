// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomModelData;

public final class DataComponents {
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType<>("minecraft:custom_model_data");

    private DataComponents() {
    }
}
