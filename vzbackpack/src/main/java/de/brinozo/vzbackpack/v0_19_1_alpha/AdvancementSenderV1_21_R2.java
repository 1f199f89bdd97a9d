/*
 * Shows a player a one-off advancement notification by building an advancement entirely in code
 * and sending it over the player's connection, without registering it with the server.
 * sendAdvancement assembles the display, a single impossible criterion, its requirements and its
 * progress, all under one key. It then sends an add packet followed by a remove packet for that
 * same key, and welcomeMessage supplies the title text.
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
import org.bukkit.craftbukkit.v1_21_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R2.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AdvancementSenderV1_21_R2 implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean showGlyph) {
        // The icon is a poppy carrying custom model data 100; the stack is converted to the
        // server's item type when the display is built below.
        ItemStack bukkitStack = new ItemStack(Material.POPPY);
        ItemMeta meta = bukkitStack.getItemMeta();
        meta.setCustomModelData(100);
        bukkitStack.setItemMeta(meta);

        MinecraftKey advancementKey = MinecraftKey.a("vzbackpack", "welcome");

        AdvancementDisplay advancementDisplay = new AdvancementDisplay(CraftItemStack.asNMSCopy(bukkitStack), welcomeMessage(showGlyph), IChatBaseComponent.a(""), Optional.of(advancementKey), AdvancementFrameType.c, true, false, true);

        // The criterion name "execute" must match the requirements list and the progress call
        // below, so renaming it in one place without the others breaks the link between them.
        HashMap<String, Criterion<?>> advancementCriteria = new HashMap<>();
        advancementCriteria.put(
                "execute",
                new Criterion<>(new CriterionTriggerImpossible(), new CriterionTriggerImpossible.a())
        );

        List<String> list = new ArrayList<>();
        list.add("execute");
        List<List<String>> requirements = List.of(list);
        AdvancementRequirements advancementRequirements = new AdvancementRequirements(requirements);

        Advancement advancement = new Advancement(Optional.empty(), Optional.of(advancementDisplay), AdvancementRewards.b, advancementCriteria, advancementRequirements, false);

        // The progress map is keyed by advancementKey, the same key the holder uses, so the
        // progress lines up with the advancement in the add packet.
        Map<MinecraftKey, AdvancementProgress> progressMap = new HashMap<>();
        AdvancementProgress progress = new AdvancementProgress();
        progress.a(advancementRequirements);
        progress.a("execute");
        progressMap.put(advancementKey, progress);

        AdvancementHolder advancementHolder = new AdvancementHolder(advancementKey, advancement);

        // Grant the advancement so the toast is shown, then remove it again right away
        PacketPlayOutAdvancements packetAdd = new PacketPlayOutAdvancements(false, Collections.singleton(advancementHolder), new HashSet<>(), progressMap);

        // The cast requires a CraftBukkit player; any other Player implementation throws
        // ClassCastException here.
        CraftPlayer craftPlayer = (CraftPlayer) player;
        craftPlayer.getHandle().f.b(packetAdd);

        // Built from the same namespace and path as advancementKey, so the remove packet names the
        // advancement that was just sent.
        Set<MinecraftKey> removeSet = new HashSet<>();
        removeSet.add(MinecraftKey.a("vzbackpack", "welcome"));

        // The same map is reused after clearing, so the remove packet carries no progress entries.
        progressMap.clear();

        PacketPlayOutAdvancements packetRemove = new PacketPlayOutAdvancements(false, Collections.emptyList(), removeSet, progressMap);

        craftPlayer.getHandle().f.b(packetRemove);
    }

    /**
     * With showGlyph the title is one escaped character in white (§f); otherwise it is two lines:
     * the coloured plugin name, then a credit line in gray and dark gray.
     */
    private IChatBaseComponent welcomeMessage(boolean showGlyph) {
        if (showGlyph) {
            return IChatBaseComponent.a("§f\ue844");
        } else {
            return IChatBaseComponent.a("§fvz§cBackpack\n§7by §8Jordan §7& §8Taylor");
        }
    }
}
