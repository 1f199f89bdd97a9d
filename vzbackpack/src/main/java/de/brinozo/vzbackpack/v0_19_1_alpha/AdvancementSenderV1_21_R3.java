/*
 * Shows a one-off welcome toast to a single player. It does this by sending a throwaway
 * advancement that is already complete and then removing it. sendAdvancement builds the icon,
 * display, criterion and requirements, marks the criterion done in a progress object, and sends an
 * add packet followed by a remove packet for the same key. buildWelcomeTitle chooses the title
 * from the resource-pack flag, and nothing is kept between calls.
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
import org.bukkit.craftbukkit.v1_21_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdvancementSenderV1_21_R3 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {
        ItemStack advIcon = new ItemStack(Material.POPPY);
        ItemMeta meta = advIcon.getItemMeta();
        // Custom model data 100 lets a resource-pack model tied to that value replace the plain
        // poppy icon.
        meta.setCustomModelData(100);
        advIcon.setItemMeta(meta);
        MinecraftKey minecraftKey = MinecraftKey.a("vzbackpack", "welcome");

        // Title
        AdvancementDisplay advancementDisplay = new AdvancementDisplay(
                CraftItemStack.asNMSCopy(advIcon),
                buildWelcomeTitle(resourcePackLoaded),
                IChatBaseComponent.a(""),
                Optional.of(minecraftKey), AdvancementFrameType.c, true, false, true);

        // Built Advancement
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // The impossible trigger never fires in play, so this criterion counts as done only
        // through the progress built below.
        criteria.put("execute", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));

        List<String> requiredCriteria = new ArrayList<>();
        requiredCriteria.add("execute");

        // One group holding one criterion name, so completing "execute" alone finishes the
        // advancement.
        List<List<String>> requirements = List.of(requiredCriteria);
        AdvancementRequirements advancementRequirements = new AdvancementRequirements(requirements);
        // No parent is given, so the advancement is the root of its own tree.
        Advancement advancement = new Advancement(Optional.empty(), Optional.of(advancementDisplay),
                AdvancementRewards.b, criteria, advancementRequirements, false);

        // Grant the advancement right away, then remove it again so only the toast shows
        Map<MinecraftKey, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress advancementProgress = new AdvancementProgress();
        advancementProgress.a(advancementRequirements);
        advancementProgress.a("execute");
        progressMap.put(minecraftKey, advancementProgress);

        AdvancementHolder advancementHolder = new AdvancementHolder(minecraftKey, advancement);
        // The leading false keeps the client's other advancements instead of clearing them; this
        // packet adds one holder, removes nothing and carries the finished progress.
        PacketPlayOutAdvancements addAdvancement = new PacketPlayOutAdvancements(false,
                Collections.singleton(advancementHolder), new HashSet<>(), progressMap);
        ((CraftPlayer)player).getHandle().f.b(addAdvancement);

        Set<MinecraftKey> removedAdvancements = new HashSet<>();
        // Built again from the same namespace and path, so it equals minecraftKey and names the
        // advancement just sent.
        removedAdvancements.add(MinecraftKey.a("vzbackpack", "welcome"));
        progressMap.clear();

        PacketPlayOutAdvancements removeAdvancement = new PacketPlayOutAdvancements(false,
                Collections.emptyList(), removedAdvancements, progressMap);
        ((CraftPlayer)player).getHandle().f.b(removeAdvancement);
    }

    private IChatBaseComponent buildWelcomeTitle(boolean resourcePackLoaded) {
        if(resourcePackLoaded) {
            // A single private-use-area character after the white color code; the plain-text title
            // below is used when no pack is loaded.
            return IChatBaseComponent.a("§f\ue844");
        }
        return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8NorthFox §7& §8GreyOwl");
    }

}
