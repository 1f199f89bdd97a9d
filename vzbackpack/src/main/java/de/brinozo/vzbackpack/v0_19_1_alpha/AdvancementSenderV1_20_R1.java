/*
 * Shows a player a one-off welcome toast by sending a client-only advancement that is already
 * complete. sendAdvancement builds the display, one criterion with an impossible trigger, and
 * progress that marks that criterion done, and sends them together in one packet. It then sends a
 * second packet that removes the same key, so the entry does not stay in the player's advancement
 * list and no server-side advancement data is written.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementDisplay;
import net.minecraft.advancements.AdvancementFrameType;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.CriterionTriggerImpossible;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutAdvancements;
import net.minecraft.resources.MinecraftKey;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdvancementSenderV1_20_R1 implements AdvancementSender {

	@Override
	public void sendAdvancement(Player player, boolean resourcePackLoaded){
		ItemStack icon = new ItemStack(Material.POPPY);
		ItemMeta itemMeta = icon.getItemMeta();
		itemMeta.setCustomModelData(100);
		icon.setItemMeta(itemMeta);
		
		// The key ties together the advancement, its progress entry and the removal packet sent
		// later, so all three must use this namespace and path.
		MinecraftKey key = new MinecraftKey("vzbackpack", "welcome");
		AdvancementDisplay display = new AdvancementDisplay(CraftItemStack.asNMSCopy(icon), welcomeText(resourcePackLoaded), IChatBaseComponent.a(""), key, AdvancementFrameType.c, true, false, true);
		Map<String, Criterion> criteria = new HashMap<>();
		// Play can never earn a criterion with an impossible trigger, so it is completed only by
		// the progress built below.
		CriterionTriggerImpossible.a instance = new CriterionTriggerImpossible.a();
		criteria.put("execute", new Criterion(instance));
		Advancement advancement = new Advancement(key, null, display, AdvancementRewards.a, criteria, null, false);
		
		Map<MinecraftKey, AdvancementProgress> progress = new HashMap<>();
	    AdvancementProgress advancementProgress = new AdvancementProgress();
	    // Progress is set up from the criteria before execute is granted, and the granted name has
	    // to match the criteria map key above.
	    advancementProgress.a(criteria, null);
	    advancementProgress.a("execute");
	    progress.put(key, advancementProgress);
		
		PacketPlayOutAdvancements packet = new PacketPlayOutAdvancements(false, Collections.singletonList(advancement), new HashSet<>(), progress);
		
		((CraftPlayer) player).getHandle().c.a(packet);
		
		// Remove the advancement again right after it was granted
		Set<MinecraftKey> remove = new HashSet<>();
		// This key is built separately but equals key, so the client removes exactly the
		// advancement it was just sent.
		remove.add(MinecraftKey.a("vzbackpack", "welcome"));
		progress.clear();
		packet = new PacketPlayOutAdvancements(false, Collections.emptyList(), remove, progress);
		((CraftPlayer) player).getHandle().c.a(packet);
	}

	private IChatBaseComponent welcomeText(boolean resourcePackLoaded){
		if(resourcePackLoaded)
			return IChatBaseComponent.a("§f\ue844");
		return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Comet21 §7& §8Pike");
	}

}
