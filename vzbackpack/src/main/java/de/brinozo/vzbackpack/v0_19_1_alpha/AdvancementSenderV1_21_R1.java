/*
 * Shows a player a one-off welcome advancement toast that does not stay in their advancement list.
 * sendAdvancement builds a display-only advancement under the key vzbackpack:welcome whose single
 * criterion can never be earned in play. It sends that advancement to the player's connection
 * together with progress for the criterion, then sends a second packet removing the same key. The
 * resource-pack flag only picks the title text.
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
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdvancementSenderV1_21_R1 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {
        // The icon is a poppy with custom model data 100, so a resource pack can give it its own
        // look; without one it shows as a plain poppy.
        ItemStack itemStack = new ItemStack(Material.POPPY);
        ItemMeta itemMeta = itemStack.getItemMeta();
        itemMeta.setCustomModelData(100);
        itemStack.setItemMeta(itemMeta);

        MinecraftKey customNamespacedKey = MinecraftKey.a("vzbackpack", "welcome");
        // In the vanilla constructor the three booleans are show-toast, announce-to-chat and
        // hidden, so the player gets a toast, nothing goes to chat and the entry is hidden; the
        // description is empty.
        AdvancementDisplay advancementDisplay = new AdvancementDisplay(CraftItemStack.asNMSCopy(itemStack),
                welcomeText(resourcePackLoaded), IChatBaseComponent.a(""), Optional.of(customNamespacedKey),
                AdvancementFrameType.c, true, false, true);
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // The only criterion uses the impossible trigger, so the server never completes it;
        // completion comes only from the progress sent below.
        criteria.put("execute", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));
        List<String> singleRequirement = new ArrayList<>();
        singleRequirement.add("execute");
        List<List<String>> requirementsList = List.of(singleRequirement);
        // One inner list holding only "execute" means that one criterion is enough to complete the
        // advancement.
        AdvancementRequirements requirements = new AdvancementRequirements(requirementsList);
        Advancement advancementToGrant = new Advancement(Optional.empty(), Optional.of(advancementDisplay),
                AdvancementRewards.b, criteria, requirements, false);
        Map<MinecraftKey, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress advancementProgress = new AdvancementProgress();
        // The progress gets the same requirements before "execute" is passed, and it is keyed by
        // the same key as the holder so the client can pair the two.
        advancementProgress.a(requirements);
        advancementProgress.a("execute");
        progressMap.put(customNamespacedKey, advancementProgress);
        AdvancementHolder advancementHolder = new AdvancementHolder(customNamespacedKey, advancementToGrant);

        PacketPlayOutAdvancements packet = new PacketPlayOutAdvancements(false, Collections.singleton(advancementHolder),
                new HashSet<>(), progressMap);
        ((CraftPlayer) player).getHandle().c.b(packet);

        // This key must equal the one added above, or the removal will not match and the client
        // keeps the advancement.
        Set<MinecraftKey> removeContainer = new HashSet<>();
        removeContainer.add(MinecraftKey.a("vzbackpack", "welcome"));
        progressMap.clear();
        PacketPlayOutAdvancements removePacket = new PacketPlayOutAdvancements(false, Collections.emptyList(),
                removeContainer, progressMap);
        ((CraftPlayer) player).getHandle().c.b(removePacket);
    }

    /**
     * With the pack loaded, the title is a single white special character that depends on that
     * pack; otherwise it is a two-line credit text coloured with § codes.
     */
    private IChatBaseComponent welcomeText(boolean resourcePackLoaded) {
        if (resourcePackLoaded) {
            return IChatBaseComponent.a("§f\uE844");
        } else {
            return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Maple88 §7& §8Tarvik");
        }
    }
}
