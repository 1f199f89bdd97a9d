/*
 * Shows a welcome notification by sending one player an advancement that is already complete, then
 * removing it at once. The advancement is built from vanilla classes with an impossible criterion,
 * so nothing on the server can trigger it. Progress is granted by hand, sent in an
 * add-and-progress packet, and followed by a removal packet for the same identifier. The
 * advancement exists only in these two packets and is not registered with the server.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.v0_19_1_alpha.AdvancementSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.advancements.triggers.Criterion;
import net.minecraft.advancements.triggers.ImpossibleTrigger;
import net.minecraft.core.ClientAsset;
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

public class WelcomeAdvancement implements AdvancementSender {

    @Override
    public void sendAdvancement(Player player, boolean useIcon) {
        Item iconItem = Items.POPPY;
        Identifier identifier = Identifier.fromNamespaceAndPath("vzbackpack", "welcome");

        // After the icon and title come an empty description, a background texture under the same
        // vzbackpack:welcome identifier and the goal frame. Then showToast is true, announceChat
        // false and hidden true, so completion pops a toast with no chat message.
        DisplayInfo displayInfo = new DisplayInfo(
                new ItemStackTemplate(iconItem, DataComponentPatch.builder().set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(100f), List.of(), List.of(), List.of())).build()),
                welcomeText(useIcon),
                Component.empty(),
                Optional.of(new ClientAsset.ResourceTexture(Identifier.fromNamespaceAndPath("vzbackpack", "welcome"))),
                AdvancementType.GOAL,
                true,
                false,
                true);

        Map<String, Criterion<?>> criteria = new HashMap<>();
        // ImpossibleTrigger never fires by itself, so the grantProgress call below is the only
        // progress this criterion gets.
        criteria.put("execute", new Criterion<>(new ImpossibleTrigger(), new ImpossibleTrigger.TriggerInstance()));

        List<List<String>> requirements = new ArrayList<>();
        List<String> requirement = new ArrayList<>();
        requirement.add("execute");
        // With a single group holding only "execute", completing that one criterion completes the
        // advancement.
        requirements.add(requirement);

        AdvancementRequirements advancementRequirements = new AdvancementRequirements(requirements);

        // Having no parent makes it a root advancement. Empty rewards and a false telemetry flag
        // mean completion grants nothing else.
        Advancement advancement = new Advancement(
                Optional.empty(),
                Optional.of(displayInfo),
                AdvancementRewards.EMPTY,
                criteria,
                advancementRequirements,
                false);

        AdvancementProgress progress = new AdvancementProgress();
        // update must come first so the progress object knows the criterion; granting a name it
        // does not know would change nothing.
        progress.update(advancementRequirements);
        progress.grantProgress("execute");

        AdvancementHolder holder = new AdvancementHolder(identifier, advancement);
        ClientboundUpdateAdvancementsPacket.PositionedAdvancement positionedAdvancement =
                new ClientboundUpdateAdvancementsPacket.PositionedAdvancement(holder, 0.0f, 0.0f);

        Map<Identifier, AdvancementProgress> progressMap = Map.of(identifier, progress);

        ClientboundUpdateAdvancementsPacket packet = new ClientboundUpdateAdvancementsPacket(
                false,
                Collections.singletonList(positionedAdvancement),
                Collections.emptySet(),
                progressMap,
                true);

        ((CraftPlayer) player).getHandle().connection.sendPacket(packet);

        // Removing the same identifier straight afterwards keeps this advancement out of the
        // player's advancement screen.
        ClientboundUpdateAdvancementsPacket revokePacket = new ClientboundUpdateAdvancementsPacket(
                false,
                Collections.emptyList(),
                Set.of(identifier),
                Collections.emptyMap(),
                true);

        ((CraftPlayer) player).getHandle().connection.sendPacket(revokePacket);
    }

    /**
     * Returns either a single private-use-area character or the plugin name with an author line,
     * coloured with legacy section-sign codes and split over two lines.
     */
    private Component welcomeText(boolean useIcon) {
        if (useIcon) {
            return Component.literal("§f\uE844");
        } else {
            return Component.literal("§fvz§cBackpack\n§7by §8Maplewood §7& §8Kestrel");
        }
    }
}
