// Stand-in for Minecraft's net.minecraft.advancements.AdvancementDisplay: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.item.ItemStack;

/** Spigot-mapped name of DisplayInfo; 1.20.1 takes a nullable background key, later versions an Optional. */
public class AdvancementDisplay extends DisplayInfo {
    public AdvancementDisplay(ItemStack icon, Component title, Component description, Optional<?> background, AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        super(icon, title, description, background, type, showToast, announceChat, hidden);
    }

    public AdvancementDisplay(ItemStack icon, Component title, Component description, MinecraftKey background, AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        this(icon, title, description, Optional.ofNullable(background), type, showToast, announceChat, hidden);
    }
}
