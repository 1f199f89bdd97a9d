/*
 * Shows one player a welcome advancement popup that is built in memory rather than registered on
 * the server. sendAdvancement builds a poppy icon, a title from buildText, one criterion with its
 * requirements, and progress for that criterion, then sends all of it to the player's connection
 * in one add packet. A second packet removes the same key again, so the entry stays on the client
 * only briefly. No state is kept between calls, and each call builds every object anew.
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
import org.bukkit.craftbukkit.v1_21_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R4.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdvancementSenderV1_21_R4 implements AdvancementSender {

    @SuppressWarnings("deprecation")
    @Override
    public void sendAdvancement(Player player, boolean requiresResourcePack) {

        // The poppy carries custom model data 100, so a resource pack can give the icon its own
        // model while other clients still see a plain poppy.
        ItemStack itemStack = new ItemStack(Material.POPPY);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setCustomModelData(100);
        itemStack.setItemMeta(meta);

        MinecraftKey resourceLocation = MinecraftKey.a("vzbackpack", "welcome");
        ClientAsset background = new ClientAsset(resourceLocation);

        // Anzeige des Fortschritts erstellen
        AdvancementDisplay display = new AdvancementDisplay(
                CraftItemStack.asNMSCopy(itemStack), // Symbol des Fortschritts
                buildText(requiresResourcePack), // Titel des Fortschritts
                IChatBaseComponent.a(""), // Beschreibung des Fortschritts
                Optional.of(background),
                AdvancementFrameType.c, // Typ des Fortschritts
                true,
                false,
                true
        );

        // Kriterien für den Fortschritt erstellen
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // An impossible trigger can never fire during gameplay, so this criterion is only ever
        // completed by the progress set in code further down.
        criteria.put("execute", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));

        List<String> requiredCriteria = new ArrayList<>();
        requiredCriteria.add("execute");

        // The outer list holds groups that must all be met, and each inner list holds
        // alternatives, so one group containing only "execute" makes that criterion the whole
        // requirement.
        List<List<String>> list = List.of(requiredCriteria);

        // AdvancementRequirements-Objekt mit den Kriterien erstellen
        AdvancementRequirements requirements = new AdvancementRequirements(list);

        // Fortschritts-Objekt erstellen
        Advancement advancement = new Advancement(Optional.empty(), Optional.of(display), AdvancementRewards.b, criteria, requirements, false);

        // Fortschritts-Map erstellen und den Fortschritt hinzufügen
        Map<MinecraftKey, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress progress = new AdvancementProgress();
        progress.a(requirements);
        // Fortschritt als abgeschlossen markieren
        progress.a("execute");

        // Fortschritt mit der Identifikation in die Map einfügen
        progressMap.put(resourceLocation, progress);

        // AdvancementHolder-Objekt erstellen
        AdvancementHolder holder = new AdvancementHolder(resourceLocation, advancement);
        // The first argument false keeps the client's other advancements instead of replacing
        // them. The holder and its completed progress arrive in the same packet.
        PacketPlayOutAdvancements addPacket = new PacketPlayOutAdvancements(
                false,
                Collections.singleton(holder),
                new HashSet<>(),
                progressMap,
                true
        );

        ((CraftPlayer) player).getHandle().f.b(addPacket);

        // Entferne den Fortschritt von der Liste der Fortschritte
        Set<MinecraftKey> toRemove = new HashSet<>();
        // This key is built with the same namespace and path as resourceLocation, so it equals the
        // key added above; only a matching key removes the entry.
        toRemove.add(MinecraftKey.a("vzbackpack", "welcome"));
        progressMap.clear();

        // Aktualisiere die Fortschrittstracker
        PacketPlayOutAdvancements removePacket = new PacketPlayOutAdvancements(
                false,
                Collections.emptyList(),
                toRemove,
                progressMap,
                true
        );

        ((CraftPlayer) player).getHandle().f.b(removePacket);
    }

    /**
     * Returns a short section-sign string when the resource pack is required, otherwise a two-line
     * title coloured with section-sign codes.
     */
    private IChatBaseComponent buildText(boolean requiresResourcePack) {

        if (requiresResourcePack) {
            return IChatBaseComponent.a("§f\uE844");
        }
        return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Jordan §7& §8Robin");
    }
}
