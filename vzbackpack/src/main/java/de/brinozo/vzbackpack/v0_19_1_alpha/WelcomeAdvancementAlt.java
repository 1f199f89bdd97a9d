/*
 * Sends a player a welcome advancement that exists only on the client: an add packet carrying a
 * completed advancement, followed at once by a packet that removes it by the same id. Nothing is
 * registered on the server. Because the criterion uses ImpossibleTrigger, completion comes only
 * from the progress built here. The id is built once with Identifier.tryBuild wrapped in
 * requireNonNull, which throws if tryBuild yields null, and is reused for the holder, the progress
 * and the removal.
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
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.ImpossibleTrigger;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class WelcomeAdvancementAlt implements AdvancementSender {


    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {

        // Dummy Item und Nachricht erstellen
        Item dummyItem = Items.POPPY;
        Identifier id = Objects.requireNonNull(Identifier.tryBuild("vzbackpack",
                "welcome"));
        // Poppy icon with custom model data 100, an empty literal description and no background
        // texture. The frame is GOAL, and the flags show a toast, skip the chat announcement and
        // hide the advancement.
        Optional<DisplayInfo> displayInfo = Optional.of(new DisplayInfo(new ItemStackTemplate(dummyItem,
                DataComponentPatch.builder().set(DataComponents.CUSTOM_MODEL_DATA,
                        new CustomModelData(List.of(100f), List.of(), List.of(),
                                List.of())).build()),
                welcomeText(resourcePackLoaded),
                Component.literal(""),
                Optional.empty(),
                AdvancementType.GOAL,
                true,
                false, true));

        // Kriterien erstellen
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // ImpossibleTrigger keeps the criterion from ever being earned in play, so only
        // grantProgress below completes it.
        criteria.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));

        // Liste von Anforderungen erstellen
        List<String> innerList = new ArrayList<>();
        innerList.add("execute");
        List<List<String>> outerList = new ArrayList<>();
        outerList.add(innerList);
        // One requirement group containing only "execute" makes that single criterion enough to
        // complete the advancement.
        AdvancementRequirements requirements = new AdvancementRequirements(outerList);

        // Dummy-Advancement erstellen
        Advancement dummyAdvancement = new Advancement(Optional.empty(), displayInfo,
                AdvancementRewards.EMPTY, criteria, requirements, false);

        Map<Identifier, AdvancementProgress> progressMap = new HashMap<>();

        // Fortschritt des Dummy-Advancements erstellen
        AdvancementProgress advancementProgress = new AdvancementProgress();
        // The progress must be set up from the requirements before "execute" can be granted. The
        // map key is the shared id, so the progress matches the holder.
        advancementProgress.update(requirements);
        advancementProgress.grantProgress("execute");
        progressMap.put(id, advancementProgress);

        // new AdvancementHolder
        AdvancementHolder advancementHolder = new AdvancementHolder(id, dummyAdvancement);

        // Packet erstellen
        ClientboundUpdateAdvancementsPacket packet = new ClientboundUpdateAdvancementsPacket(false,
                Collections.singletonList(advancementHolder), new HashSet<>(), progressMap,
                true);

        // Paket senden
        ((CraftPlayer) player).getHandle().connection.send(packet);

        // Entferne das Dummy-Advancement nach dem Senden
        Set<Identifier> removedAdvancements = new HashSet<>();
        // Removal reuses the same id with an empty progress map, which withdraws the advancement
        // right after it was sent.
        removedAdvancements.add(id);
        progressMap.clear(); // Fortschrittskarte leeren
        ClientboundUpdateAdvancementsPacket removePacket = new ClientboundUpdateAdvancementsPacket(false,
                Collections.emptyList(), removedAdvancements, progressMap, true);

        ((CraftPlayer) player).getHandle().connection.send(removePacket);

    }


    private Component welcomeText(boolean resourcePackLoaded) {
        // When the resource pack is loaded, the title is one private-use-area character in white;
        // otherwise it is a two-line plain title coloured with § codes.
        if (resourcePackLoaded) return Component.literal("§f\uE844");
        return Component.literal("§fvz§cBackpack\n§7by §8Nightowl §7& §8Brightfox");
    }
}
