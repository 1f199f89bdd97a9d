/*
 * Builds a throwaway advancement keyed vzbackpack:welcome from server-side Minecraft classes and
 * hands it, with its progress, to the player's handle through g.b in a PacketPlayOutAdvancements.
 * It then hands over a second packet naming the same key for removal. Its single criterion uses
 * CriterionTriggerImpossible, and welcomeText chooses the title by whether the resource pack is
 * loaded. Nothing is kept between calls.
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
import org.bukkit.craftbukkit.v1_21_R6.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R6.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdvancementSenderV1_21_R6 implements AdvancementSender {

	@Override
	public void sendAdvancement(Player player, boolean resourcePackLoaded){
		// The meta with custom model data 100 is set back before asNMSCopy converts the stack, so
		// the converted icon carries it.
		ItemStack icon = new ItemStack(Material.POPPY);
		ItemMeta itemMeta = icon.getItemMeta();
		itemMeta.setCustomModelData(100);
		icon.setItemMeta(itemMeta);

		// The key reaches the display wrapped in ClientAsset.b, not as a bare MinecraftKey.
		Optional<AdvancementDisplay> display = Optional.of(new AdvancementDisplay(CraftItemStack.asNMSCopy(icon), welcomeText(resourcePackLoaded), IChatBaseComponent.a(""), Optional.of(new ClientAsset.b(MinecraftKey.a("vzbackpack", "welcome"))), AdvancementFrameType.c, true, false, true));
		Map<String, Criterion<?>> criteria = new HashMap<>();
		// The name execute must match the requirement group and the name passed to the progress
		// below. The impossible trigger means no gameplay event can complete it.
		criteria.put("execute", new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a()));
		List<String> requiredCriteria = new ArrayList<>();
		requiredCriteria.add("execute");
		List<List<String>> list = new ArrayList<>();
		list.add(requiredCriteria);
		AdvancementRequirements requirements = new AdvancementRequirements(list);

		Advancement advancement = new Advancement(Optional.empty(), display, AdvancementRewards.b, criteria, requirements, false);

		Map<MinecraftKey, AdvancementProgress> progress = new HashMap<>();
		AdvancementProgress advancementProgress = new AdvancementProgress();
		advancementProgress.a(requirements);
		advancementProgress.a("execute");
		// MinecraftKey.a is called with the same two strings for the progress map, the holder and
		// the removal set. These must stay equal for all three to refer to one advancement.
		progress.put(MinecraftKey.a("vzbackpack", "welcome"), advancementProgress);

		AdvancementHolder holder = new AdvancementHolder(MinecraftKey.a("vzbackpack", "welcome"), advancement);

		PacketPlayOutAdvancements packet = new PacketPlayOutAdvancements(false, Collections.singletonList(holder), new HashSet<>(), progress, true);

		((CraftPlayer) player).getHandle().g.b(packet);

		// Remove the advancement again right after it was granted
		Set<MinecraftKey> remove = new HashSet<>();
		remove.add(MinecraftKey.a("vzbackpack", "welcome"));
		// The map is emptied before the second packet is built, so that packet carries only the
		// key to remove.
		progress.clear();
		packet = new PacketPlayOutAdvancements(false, Collections.emptyList(), remove, progress, true);
		((CraftPlayer) player).getHandle().g.b(packet);
	}

	/**
	 * The title is a single escaped white character when the pack is loaded, and a two-line
	 * coloured credit text otherwise. The pack flag is the only input.
	 */
	private IChatBaseComponent welcomeText(boolean resourcePackLoaded){
		if(resourcePackLoaded)
			return IChatBaseComponent.a("§f\ue844");
		return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Comet21 §7& §8Pike");
	}

}
