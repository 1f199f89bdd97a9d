/*
 * Builds a completed welcome advancement in memory with Mojang-named server classes, shows it to
 * one player, and removes it again straight away. The icon, the title from buildText, one
 * criterion that only code can complete, and the already granted progress travel in one add
 * packet. A second packet removes the same Identifier, so the entry does not stay in the player's
 * advancement list. No state is kept between calls.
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
import net.minecraft.advancements.criterion.ImpossibleTrigger;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;

import org.bukkit.Material;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WelcomeAdvancementModern implements AdvancementSender {

    @SuppressWarnings("deprecation")
    @Override
    public void sendAdvancement(Player player, boolean requiresResourcePack) {

        ItemStack itemStack = new ItemStack(Material.POPPY);
        final ItemMeta itemMeta = itemStack.getItemMeta();
        // Custom model data 100 lets a resource pack give the poppy icon its own model.
        itemMeta.setCustomModelData(100);
        itemStack.setItemMeta(itemMeta);

        // tryBuild returns null for an invalid namespace or path; requireNonNull turns that into
        // an immediate NullPointerException instead of a broken packet later on.
        final Identifier resourceLocation = Objects.requireNonNull(
                Identifier.tryBuild("vzbackpack", "welcome")
        );

        // Anzeige des Fortschritts erstellen
        Optional<DisplayInfo> display = Optional.of(new DisplayInfo(
                CraftItemStack.asNMSCopy(itemStack), // Symbol des Fortschritts
                buildText(requiresResourcePack), // Titel des Fortschritts
                Component.literal(""), // Beschreibung des Fortschritts
                Optional.empty(),
                AdvancementType.GOAL, // Typ des Fortschritts
                true,
                false,
                true
        ));

        // Kriterien für den Fortschritt erstellen
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // ImpossibleTrigger never fires during gameplay, so this criterion is completed only by
        // grantProgress below.
        criteria.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));

        List<String> requiredCriteria = new ArrayList<>();
        requiredCriteria.add("execute");

        // The outer list holds groups that must all be met, and each inner list holds
        // alternatives, so this single group makes "execute" the only requirement.
        List<List<String>> list = new ArrayList<>();
        list.add(requiredCriteria);

        // AdvancementRequirements-Objekt mit den Kriterien erstellen
        AdvancementRequirements requirements = new AdvancementRequirements(list);

        // Fortschritts-Objekt erstellen
        Advancement advancement = new Advancement(Optional.empty(), display, AdvancementRewards.EMPTY, criteria, requirements, false);

        // Fortschritts-Map erstellen und den Fortschritt hinzufügen
        Map<Identifier, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress progress = new AdvancementProgress();
        // update registers the requirements on the progress object first; without it,
        // grantProgress would find no "execute" criterion to complete.
        progress.update(requirements);
        // Fortschritt als abgeschlossen markieren
        progress.grantProgress("execute");

        // Fortschritt mit der Identifikation in die Map einfügen
        progressMap.put(resourceLocation, progress);

        // AdvancementHolder-Objekt erstellen
        AdvancementHolder holder = new AdvancementHolder(resourceLocation, advancement);
        // reset is false, so the client's other advancements stay. The holder and its progress
        // arrive together, so the advancement is complete the moment it appears.
        ClientboundUpdateAdvancementsPacket addPacket = new ClientboundUpdateAdvancementsPacket(
                false,
                Collections.singletonList(holder),
                new HashSet<>(),
                progressMap,
                true
        );

        ((CraftPlayer) player).getHandle().connection.send(addPacket);

        // Entferne den Fortschritt von der Liste der Fortschritte
        Set<Identifier> toRemove = new HashSet<>();
        // Reusing resourceLocation guarantees the removal matches the entry just added. Sending
        // this packet before the add packet would remove nothing.
        toRemove.add(resourceLocation);
        progressMap.clear();

        // Aktualisiere die Fortschrittstracker
        ClientboundUpdateAdvancementsPacket removePacket = new ClientboundUpdateAdvancementsPacket(
                false,
                Collections.emptyList(),
                toRemove,
                progressMap,
                true
        );

        ((CraftPlayer) player).getHandle().connection.send(removePacket);
    }

    /**
     * Returns a short section-sign string when the resource pack is required, otherwise a two-line
     * title coloured with section-sign codes.
     */
    private Component buildText(boolean requiresResourcePack) {

        if (requiresResourcePack) {
            return Component.literal("§f\uE844");
        }
        return Component.literal("§fvz§cBackpack\n§7by §8Jordan §7& §8Robin");
    }
}
