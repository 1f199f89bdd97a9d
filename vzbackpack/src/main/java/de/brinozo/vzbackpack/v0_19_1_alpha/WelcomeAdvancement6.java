/*
 * Shows a one-off welcome toast to one player by sending an advancement that is already complete
 * and then removing it. sendAdvancement builds the icon template, display, criterion, requirements
 * and finished progress. It then sends an add packet and a remove packet for the same identifier,
 * in that order. buildWelcomeTitle chooses the title from the resource-pack flag, and nothing is
 * stored between calls.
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

public class WelcomeAdvancement6 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean resourcePackLoaded) {
        Item advIcon = Items.POPPY;
        // tryBuild returns null for an invalid namespace or path; requireNonNull turns that into
        // an immediate NullPointerException rather than a broken packet.
        Identifier identifier = Objects.requireNonNull(Identifier.tryBuild("vzbackpack", "welcome"));

        // Title
        Optional<DisplayInfo> advancementDisplay = Optional.of(new DisplayInfo(
                new ItemStackTemplate(advIcon, DataComponentPatch.builder()
                        .set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(
                                List.of(100f), List.of(), List.of(), List.of()
                        ))
                        .build()
                ),
                buildWelcomeTitle(resourcePackLoaded),
                Component.literal(""),
                Optional.empty(), AdvancementType.GOAL, true, false, true));

        // Built Advancement
        Map<String, Criterion<?>> criteria = new HashMap<>();
        // ImpossibleTrigger never fires in play, so "execute" is completed only by grantProgress
        // below.
        criteria.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));

        List<String> requiredCriteria = new ArrayList<>();
        requiredCriteria.add("execute");

        // One group holding one criterion, so granting "execute" alone completes the advancement.
        List<List<String>> requirements = new ArrayList<>();
        requirements.add(requiredCriteria);
        AdvancementRequirements advancementRequirements = new AdvancementRequirements(requirements);
        Advancement advancement = new Advancement(
                Optional.empty(),
                advancementDisplay,
                AdvancementRewards.EMPTY,
                criteria,
                advancementRequirements,
                false
        );

        // Grant the advancement right away, then remove it again so only the toast shows
        Map<Identifier, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress advancementProgress = new AdvancementProgress();
        // update must run before grantProgress so the progress knows the "execute" criterion;
        // granting a name it does not hold marks nothing.
        advancementProgress.update(advancementRequirements);
        advancementProgress.grantProgress("execute");
        progressMap.put(identifier, advancementProgress);

        AdvancementHolder advancementHolder = new AdvancementHolder(identifier, advancement);
        // reset is false so the client keeps its other advancements; this packet adds one holder,
        // removes nothing and carries the completed progress that raises the toast.
        ClientboundUpdateAdvancementsPacket addAdvancement = new ClientboundUpdateAdvancementsPacket(
                false, Collections.singletonList(advancementHolder), new HashSet<>(), progressMap, true
        );
        ((CraftPlayer)player).getHandle().connection.send(addAdvancement);

        Set<Identifier> removedAdvancements = new HashSet<>();
        removedAdvancements.add(identifier);
        // The emptied map is reused as the removal packet's progress, so that packet sends no
        // progress entries.
        progressMap.clear();

        ClientboundUpdateAdvancementsPacket removeAdvancement = new ClientboundUpdateAdvancementsPacket(
                false, Collections.emptyList(), removedAdvancements, progressMap, true
        );
        ((CraftPlayer)player).getHandle().connection.send(removeAdvancement);
    }

    private Component buildWelcomeTitle(boolean resourcePackLoaded) {
        if(resourcePackLoaded) {
            return Component.literal("§f\ue844");
        }
        return Component.literal("§fvz§cBackpack\n§7by §8NorthFox §7& §8GreyOwl");
    }

}
