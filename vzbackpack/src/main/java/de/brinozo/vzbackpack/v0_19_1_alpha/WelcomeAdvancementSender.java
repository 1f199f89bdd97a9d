/*
 * Shows a welcome advancement to one player by sending raw server packets: first an add packet,
 * then a packet that removes the same key. The advancement has a poppy icon with custom model data
 * 100, a title chosen by whether the resource pack loaded, and a single criterion "execute". That
 * criterion is marked in the progress sent with it. The key "vzbackpack:welcome" is shared by the
 * holder, the progress entry and the removal set.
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
import net.minecraft.core.ClientAsset;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutAdvancements;
import net.minecraft.resources.MinecraftKey;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;
import org.bukkit.entity.Player;

public class WelcomeAdvancementSender implements AdvancementSender {
    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {
        org.bukkit.inventory.ItemStack bukkitStack = new org.bukkit.inventory.ItemStack(Material.POPPY);
        org.bukkit.inventory.meta.ItemMeta itemMeta = bukkitStack.getItemMeta();
        // Custom model data lets a resource pack give the icon its own model.
        itemMeta.setCustomModelData(100);
        bukkitStack.setItemMeta(itemMeta);
        // The advancement display takes a server-internal item stack, so the Bukkit stack is
        // converted here.
        net.minecraft.world.item.ItemStack icon = CraftItemStack.asNMSCopy(bukkitStack);

        Optional<AdvancementDisplay> display = Optional.of(new AdvancementDisplay(
                icon,
                buildWelcomeText(resourcePackLoaded),
                IChatBaseComponent.a(""),
                Optional.of(new ClientAsset(MinecraftKey.a("vzbackpack", "welcome"))),
                AdvancementFrameType.c,
                true,
                false,
                true
        ));

        // An impossible trigger means nothing on the server can complete this criterion. Its
        // completion comes only from the progress sent below.
        Map<String, Criterion<?>> criteria = new HashMap<>();
        criteria.put("execute", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));
        List<String> requiredCriteria = new ArrayList<>();
        requiredCriteria.add("execute");
        // Requirements form a list of groups; here there is one group with one criterion, so
        // "execute" alone satisfies it.
        List<List<String>> requirementsList = new ArrayList<>();
        requirementsList.add(requiredCriteria);
        AdvancementRequirements requirements = new AdvancementRequirements(requirementsList);

        Advancement advancement = new Advancement(
                Optional.empty(),
                display,
                AdvancementRewards.b,
                criteria,
                requirements,
                false
        );

        // The progress entry uses the same key as the holder below, so the two match in the
        // packet.
        Map<MinecraftKey, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress progress = new AdvancementProgress();
        progress.a(requirements);
        progress.a("execute");
        progressMap.put(MinecraftKey.a("vzbackpack", "welcome"), progress);

        AdvancementHolder holder = new AdvancementHolder(MinecraftKey.a("vzbackpack", "welcome"), advancement);

        PacketPlayOutAdvancements packetToSend = new PacketPlayOutAdvancements(
                false,
                Collections.singletonList(holder),
                new HashSet<>(),
                progressMap,
                true
        );
        ((CraftPlayer) player).getHandle().g.b(packetToSend);

        // Sent after the add packet. The reused map is cleared, so this packet carries no
        // progress, only the key to remove.
        Set<MinecraftKey> removedAdvancements = new HashSet<>();
        removedAdvancements.add(MinecraftKey.a("vzbackpack", "welcome"));
        progressMap.clear();
        PacketPlayOutAdvancements removePacket = new PacketPlayOutAdvancements(
                false,
                Collections.emptyList(),
                removedAdvancements,
                progressMap,
                true
        );
        ((CraftPlayer) player).getHandle().g.b(removePacket);
    }

    /**
     * Chooses the title: a single-character string when the resource pack loaded, otherwise a
     * colored plain-text title.
     */
    private IChatBaseComponent buildWelcomeText(boolean resourcePackLoaded) {
        if (resourcePackLoaded) {
            return IChatBaseComponent.a("§f\uE844");
        }
        return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Alder §7& §8Birch");
    }
}
