/*
 * Shows a one-off toast to a player by sending the client a throwaway advancement and then
 * removing it again. The display, the single-criterion requirements and the progress entry are all
 * tied to one key and go out in one packet. A second packet then deletes that key, so the two
 * sends must stay in this order.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementDisplay;
import net.minecraft.advancements.AdvancementFrameType;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.CriterionTriggerImpossible;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutAdvancements;
import net.minecraft.resources.MinecraftKey;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Sends a custom welcome toast (advancement popup) to a player.
 */
public class AdvancementSenderV1_20_R3 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean useCustomFont) {
        // 1. Setup Icon using CustomModelData
        ItemStack bukkitIcon = new ItemStack(Material.POPPY);
        // getItemMeta hands back a copy, so the custom model data only reaches the icon once
        // setItemMeta writes it back.
        ItemMeta meta = bukkitIcon.getItemMeta();
        meta.setCustomModelData(100);
        bukkitIcon.setItemMeta(meta);

        // This key names the display and the holder, keys the progress map and is rebuilt for the
        // removal set below, so all of them must use the same namespace and path.
        MinecraftKey id = new MinecraftKey("vzbackpack", "welcome");

        AdvancementDisplay display = new AdvancementDisplay(
                CraftItemStack.asNMSCopy(bukkitIcon),
                buildTitle(useCustomFont),
                IChatBaseComponent.a(""),
                Optional.of(id),
                AdvancementFrameType.c,
                true, // Show Toast
                false, // Announce in chat
                true  // Hidden until progress is complete
        );

        // 2. Define Criteria
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // The impossible trigger never fires from gameplay, so nothing the player does can meet
        // this criterion on its own.
        criteria.put("execute", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));

        List<String> criteriaKeys = new ArrayList<>();
        criteriaKeys.add("execute");
        // Every inner list must be satisfied, and one name inside it is enough; the single group
        // here holds only "execute", which must match the criteria map key.
        List<List<String>> requirementsList = List.of(criteriaKeys);

        AdvancementRequirements requirements = new AdvancementRequirements(requirementsList);

        Advancement advancement = new Advancement(
                Optional.empty(),
                Optional.of(display),
                AdvancementRewards.b,
                criteria,
                requirements,
                false
        );

        // 3. Create Progress
        Map<MinecraftKey, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress progress = new AdvancementProgress();
        // The progress object gets the requirements before the criterion name, and it is stored
        // under the holder's key so the client pairs it with this advancement.
        progress.a(requirements);
        progress.a("execute");
        progressMap.put(id, progress);

        // Wrap the definition in an AdvancementHolder
        AdvancementHolder holder = new AdvancementHolder(id, advancement);

        // 4. Send Packet
        PacketPlayOutAdvancements addPacket = new PacketPlayOutAdvancements(
                false,
                Collections.singleton(holder),
                new HashSet<>(),
                progressMap
        );
        ((CraftPlayer) player).getHandle().c.b(addPacket);

        // 5. Immediate Cleanup
        Set<MinecraftKey> removeSet = new HashSet<>();
        removeSet.add(MinecraftKey.a("vzbackpack", "welcome"));

        // Clearing the map makes the second packet carry only the removal and no progress.
        progressMap.clear();
        PacketPlayOutAdvancements clearPacket = new PacketPlayOutAdvancements(
                false,
                Collections.emptyList(),
                removeSet,
                progressMap
        );
        ((CraftPlayer) player).getHandle().c.b(clearPacket);
    }

    /**
     * With the custom font the title is a single private-use glyph in white; otherwise it is a
     * two-line colored text title.
     */
    private IChatBaseComponent buildTitle(boolean useCustomFont) {
        if (useCustomFont) {
            return IChatBaseComponent.a("§f\uE844");
        } else {
            return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Kestrel42 §7& §8Marlo");
        }
    }
}
