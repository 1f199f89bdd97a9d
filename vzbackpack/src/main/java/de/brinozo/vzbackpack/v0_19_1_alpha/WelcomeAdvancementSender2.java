/*
 * Shows a welcome toast by sending advancement packets straight to one client, without registering
 * anything on the server. The display uses a poppy with custom model data 100 and the
 * vzbackpack:welcome background. It is a GOAL, with the toast shown, chat announcements off and
 * the entry hidden. Its only criterion uses the impossible trigger, so the client can only see it
 * as done through progress granted in the packet itself. A first packet adds the advancement
 * together with completed progress, which makes the client show the toast. A second packet then
 * removes the same identifier. The title depends on whether the resource pack has loaded.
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
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.criterion.ImpossibleTrigger;
import net.minecraft.core.ClientAsset;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class WelcomeAdvancementSender2 implements AdvancementSender {
	@Override
	public void sendAdvancement(Player player, boolean resourcePackLoaded) {
		Optional<DisplayInfo> displayInfo = Optional.of(new DisplayInfo(
			new ItemStackTemplate(Items.POPPY, DataComponentPatch.builder()
				.set(DataComponents.CUSTOM_MODEL_DATA,
					 new CustomModelData(
						 List.of(
							 100f //Backpack custom model data
						 ), List.of(), List.of(), List.of())).build()),
			welcomeText(resourcePackLoaded),
			Component.empty(),
			Optional.of(new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("vzbackpack", "welcome"))),
			AdvancementType.GOAL,
			true, false, true
		));
		
		// One requirement group holding the single "execute" criterion means that granting
		// "execute" completes the advancement.
		Map<String, Criterion<?>> criteria = new HashMap<>();
		//Impossible triggers never fire
		criteria.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));
		List<String> requiredCriteria = new ArrayList<>();
		requiredCriteria.add("execute");
		List< List<String> > requirementGroups = new ArrayList<>();
		requirementGroups.add(requiredCriteria);
		
		AdvancementRequirements requirements = new AdvancementRequirements(requirementGroups);
		Advancement advancement = new Advancement(Optional.empty(), displayInfo, AdvancementRewards.EMPTY, criteria, requirements, false);
		
		//Grant progress
		Map<Identifier, AdvancementProgress> progressMap = new HashMap<>();
		AdvancementProgress advancementProgress = new AdvancementProgress();
		// update must come before grantProgress so that the progress knows the "execute" criterion
		// it is about to mark.
		advancementProgress.update(requirements);
		advancementProgress.grantProgress("execute");
		progressMap.put(Identifier.fromNamespaceAndPath("vzbackpack", "welcome"), advancementProgress);
		
		AdvancementHolder holder = new AdvancementHolder(Identifier.fromNamespaceAndPath("vzbackpack", "welcome"), advancement);
		
		ClientboundUpdateAdvancementsPacket packet = new ClientboundUpdateAdvancementsPacket(false,
				Collections.singletonList(holder), new HashSet<>(), progressMap, true);
		((CraftPlayer) player).getHandle().connection.sendPacket(packet);
		
		// Remove the advancement again right after showing it
		Set<Identifier> removed = new HashSet<>();
		removed.add(Identifier.fromNamespaceAndPath("vzbackpack", "welcome"));
		// The progress map is reused empty, so the removal packet carries only the identifier to
		// remove.
		progressMap.clear();
		
		packet = new ClientboundUpdateAdvancementsPacket(false, Collections.emptyList(), removed, progressMap, true);
		((CraftPlayer) player).getHandle().connection.sendPacket(packet);
	}
	
	/**
	 * With the resource pack loaded, the title is a single white character. Without it, the title
	 * is plain text built from legacy colour codes over two lines.
	 */
	private Component welcomeText(boolean resourcePackLoaded) {
		if (resourcePackLoaded) {
			return Component.literal("§f\uE844");
		} else {
			return Component.literal(
					"§fvz§cBackpack" +
							"\n§7by §8Nova17 §7& §8Quill"
			);
		}
	}
}
