/*
 * Shows a player a one-off welcome toast built entirely on the client side. An advancement with an
 * unreachable criterion is sent already completed, which makes the client display its toast. A
 * second packet then removes it right away, so it never stays in the advancement screen. The title
 * depends on whether the resource pack is loaded.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.critereon.ImpossibleTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.ResourceLocation;

import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PaperAdvancementSenderV1_20_R4 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {
        ItemStack icon = new ItemStack(Material.POPPY);
        ItemMeta meta = icon.getItemMeta();
        // Custom model data 100 lets the resource pack give the poppy icon its own model.
        meta.setCustomModelData(100);
        icon.setItemMeta(meta);

        // tryBuild returns null on an invalid key, so requireNonNull fails here instead of a
        // broken packet being sent.
        ResourceLocation key = Objects.requireNonNull(ResourceLocation.tryBuild("vzbackpack", "welcome"));

        // The flags in order are: toast shown, no chat announcement, and hidden from the
        // advancement tree.
        Optional<DisplayInfo> display = Optional.of(new DisplayInfo(
                CraftItemStack.asNMSCopy(icon),
                buildWelcomeText(resourcePackLoaded),
                Component.literal(""),
                Optional.empty(),
                AdvancementType.GOAL,
                true, false, true));

        Map<String, Criterion<?>> criterionMap = new HashMap<>();

        // The impossible trigger never fires on its own, so completion comes only from the
        // progress granted by hand below.
        criterionMap.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));

        List<String> requiredCriteria = new ArrayList<>();
        requiredCriteria.add("execute");

        List<List<String>> requirementGroups = new ArrayList<>();
        requirementGroups.add(requiredCriteria);

        // One group with one criterion, so "execute" alone completes the advancement.
        AdvancementRequirements requirements = new AdvancementRequirements(requirementGroups);

        Advancement adv = new Advancement(Optional.empty(), display, AdvancementRewards.EMPTY, criterionMap, requirements, false);

        //Progress bauen
        Map<ResourceLocation, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress progress = new AdvancementProgress();
        // update must come first so the progress knows the criteria; granting the single one then
        // marks it done.
        progress.update(requirements);
        progress.grantProgress("execute");
        progressMap.put(key, progress);

        AdvancementHolder holder = new AdvancementHolder(key, adv);
        // false means the client keeps its other advancements rather than resetting them.
        ClientboundUpdateAdvancementsPacket packet = new ClientboundUpdateAdvancementsPacket(false,
                Collections.singletonList(holder), new HashSet<>(), progressMap);

        ((CraftPlayer) player).getHandle().connection.sendPacket(packet);

        // Removing by key right after the grant leaves only the toast behind.
        Set<ResourceLocation> removeSet = new HashSet<>();
        removeSet.add(key);

        progressMap.clear();
        packet = new ClientboundUpdateAdvancementsPacket(false,
                Collections.emptyList(), removeSet, progressMap);

        ((CraftPlayer) player).getHandle().connection.sendPacket(packet);
    }

    private Component buildWelcomeText(boolean resourcePackLoaded) {
        // The loaded-pack branch uses a short glyph string; the fallback shows the name and
        // credits over two lines in section-sign colors.
        if (resourcePackLoaded) {
            return Component.literal("§f\uE844");
        } else {
            return Component.literal("§fvz§cBackpack" +
                    "\n§7by §8Coralfin §7& §8Marlowe");
        }
    }
}
