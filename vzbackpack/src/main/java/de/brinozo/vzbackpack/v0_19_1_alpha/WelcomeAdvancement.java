/*
 * Builds one advancement under the key vzbackpack:welcome, with a poppy icon carrying custom model
 * data 100 and a title chosen by showIcon. It then passes two packets to the player handle's c.b:
 * first one that adds the advancement with progress for its only criterion, then one that removes
 * the same key with no progress.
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
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WelcomeAdvancement implements AdvancementSender {
    @Override
    public void sendAdvancement(Player player, boolean showIcon) {
        ItemStack icon = new ItemStack(Material.POPPY);
        ItemMeta meta = icon.getItemMeta();
        meta.setCustomModelData(100);
        icon.setItemMeta(meta);

        // The same namespace and path are used again below for the removal packet, so the second
        // packet targets the advancement just added.
        MinecraftKey key = new MinecraftKey("vzbackpack", "welcome");

        AdvancementDisplay display = new AdvancementDisplay(CraftItemStack.asNMSCopy(icon), this.buildTitle(showIcon), IChatBaseComponent.a(""), key, AdvancementFrameType.c, true, false, true);
        Map<String, Criterion> criteria = new HashMap<>();
        // The only criterion, execute, is built on CriterionTriggerImpossible. The requirements
        // hold a single group containing just that name, so this one criterion alone governs the
        // advancement.
        criteria.put("execute", new Criterion(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));
        List<String[]> requirementGroups = new ArrayList<>();
        requirementGroups.add(new String[]{"execute"});
        AdvancementRequirements requirements = new AdvancementRequirements(requirementGroups.toArray(new String[0][]));
        Advancement advancement = new Advancement(Optional.empty(), Optional.of(display), AdvancementRewards.a, criteria, requirements, false);
        Map<MinecraftKey, AdvancementProgress> advancementProgressMap = new HashMap<>();
        AdvancementProgress advancementProgress = new AdvancementProgress();
        // Progress is set up from those requirements, then given the execute criterion name, and
        // then mapped under the advancement key.
        advancementProgress.a(requirements);
        advancementProgress.a("execute");
        advancementProgressMap.put(key, advancementProgress);
        AdvancementHolder advancementHolder = new AdvancementHolder(key, advancement);
        PacketPlayOutAdvancements addPacket = new PacketPlayOutAdvancements(false, Collections.singleton(advancementHolder), new HashSet<>(), advancementProgressMap);

        ((CraftPlayer) player).getHandle().c.b(addPacket);

        Set<MinecraftKey> removingAdvancement = new HashSet<>();
        removingAdvancement.add(MinecraftKey.a("vzbackpack", "welcome"));
        // The progress map is cleared and reused as the empty progress for the removal packet.
        advancementProgressMap.clear();

        PacketPlayOutAdvancements removePacket = new PacketPlayOutAdvancements(false, Collections.emptyList(), removingAdvancement, advancementProgressMap);
        ((CraftPlayer) player).getHandle().c.b(removePacket);
    }

    /**
     * When icon is set, the title is a single private-use glyph with the §f colour code. Otherwise
     * it is a two-line text title coloured with § codes.
     */
    private IChatBaseComponent buildTitle(boolean icon) {
        if(icon) return IChatBaseComponent.a("§f\ue844");
        return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Rowan §7& §8Ashby");
    }
}
