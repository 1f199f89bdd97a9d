/*
 * Shows a one-off toast to a single player by sending a made-up advancement through packets alone.
 * The advancement cannot be earned, but the progress sent marks it complete. A second packet, sent
 * at once, removes it again. Nothing is registered on the server, and the first packet does not
 * reset the client's advancement list.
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
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PaperAdvancementSenderV1_21_R5 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {
        // The icon is a poppy carrying custom model data 100.
        ItemStack iconItem = new ItemStack(Material.POPPY);
        ItemMeta itemMeta = iconItem.getItemMeta();
        itemMeta.setCustomModelData(100);
        iconItem.setItemMeta(itemMeta);

        ResourceLocation id = Objects.requireNonNull(ResourceLocation.tryBuild("vzbackpack", "welcome"));

        // Arguments in order: icon, title, empty description, no background, goal frame, show
        // toast, do not announce in chat, hidden.
        DisplayInfo display = new DisplayInfo(
                CraftItemStack.asNMSCopy(iconItem),
                buildWelcomeText(resourcePackLoaded),
                Component.literal(""),
                Optional.empty(),
                AdvancementType.GOAL,
                true,
                false,
                true
        );

        Map<String, Criterion<?>> criteria = new HashMap<>();
        // An impossible trigger means normal play can never complete this criterion; completion
        // comes only from the progress built below.
        criteria.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));

        List<String> criteriaGroup = new ArrayList<>();
        criteriaGroup.add("execute");
        List<List<String>> requirements = new ArrayList<>();
        requirements.add(criteriaGroup);

        // One requirement group holding the single criterion, so the advancement counts as done
        // once "execute" is granted.
        AdvancementRequirements advRequirements = new AdvancementRequirements(requirements);

        Advancement advancement = new Advancement(
                Optional.empty(),
                Optional.of(display),
                AdvancementRewards.EMPTY,
                criteria,
                advRequirements,
                false
        );

        Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();
        AdvancementProgress finished = new AdvancementProgress();
        // update must come before grantProgress so the progress tracks the "execute" criterion it
        // then grants.
        finished.update(advRequirements);
        finished.grantProgress("execute");
        progress.put(id, finished);

        AdvancementHolder holder = new AdvancementHolder(id, advancement);

        // The first argument false adds to the client's list instead of replacing it; the holder
        // together with its finished progress makes the client show the toast.
        ClientboundUpdateAdvancementsPacket showPacket =
                new ClientboundUpdateAdvancementsPacket(
                        false,
                        Collections.singletonList(holder),
                        new HashSet<>(),
                        progress,
                        true
                );

        // Packets go straight to this player's connection through the CraftBukkit handle, so no
        // other player receives them.
        ServerPlayer serverPlayer = ((CraftPlayer) player).getHandle();
        serverPlayer.connection.send(showPacket);

        Set<ResourceLocation> remove = new HashSet<>();
        remove.add(id);
        // The progress map is reused, now empty, for the removal packet.
        progress.clear();

        // Removing the id right after showing it keeps the entry from staying in the player's
        // advancement list.
        ClientboundUpdateAdvancementsPacket removePacket =
                new ClientboundUpdateAdvancementsPacket(
                        false,
                        Collections.emptyList(),
                        remove,
                        progress,
                        true
                );

        serverPlayer.connection.send(removePacket);

    }

    /**
     * With the resource pack loaded the title is a single special character for the pack to
     * render; without it, the title is two lines of coloured text with a credit line.
     */
    private Component buildWelcomeText(boolean resourcePackLoaded) {
        if (resourcePackLoaded) {
            return Component.literal("§f\uE844");
        }

        return Component.literal(
                "§fvz§cBackpack\n" +
                        "§7by §8Nightowl42 §7& §8Tinkerfox"
        );
    }
}
