// Stand-in for Minecraft's net.minecraft.advancements.DisplayInfo: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import java.util.Optional;
import lombok.Getter;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

@Getter
public class DisplayInfo {
    private final ItemStack icon;
    private final Component title;
    private final Component description;
    private final Optional<?> background;
    private final AdvancementType type;
    private final boolean showToast, announceChat, hidden;

    public DisplayInfo(ItemStack icon, Component title, Component description, Optional<?> background, AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.background = background;
        this.type = type;
        this.showToast = showToast;
        this.announceChat = announceChat;
        this.hidden = hidden;
    }

    public DisplayInfo(ItemStackTemplate icon, Component title, Component description, Optional<?> background, AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {
        this(icon.create(), title, description, background, type, showToast, announceChat, hidden);
    }

    @Override
    public String toString() {
        return type + (showToast ? " toast" : "") + " title='" + title.getString().replace("\n", "\\n") + "' icon=" + icon
                + background.map(b -> " background=" + b).orElse("");
    }
}
