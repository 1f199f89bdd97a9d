/*
 * Each move by a player who is not yet listed schedules showOwner for the next tick. showOwner
 * resolves the entity within 5 blocks, accepts only backpack item frames, reads the owner UUID
 * stored under owneruuid and starts the action-bar task. notifiedPlayers is the guard that both
 * methods share.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.persistence.PersistentDataType;

// Looking at a placed backpack shows its owner in the action bar, twice (ActionBarTask); after that a new look shows it again
public class ItemFrameOwnerListener extends PlayerPages implements Listener {

    /**
     * Player names, checked with a linear contains; showOwner adds them, and ActionBarTask
     * receives this listener.
     */
    final List<String> notifiedPlayers = new ArrayList<>();

    public ItemFrameOwnerListener(vzBackpack plugin) {
        super(plugin);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    // The player faces the move's end from the next tick on
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!notifiedPlayers.contains(event.getPlayer().getName())) Bukkit.getScheduler().runTask(plugin, () -> showOwner(event.getPlayer()));
    }

    private void showOwner(Player player) {
        // Re-checked because several moves in one tick each schedule a task before the first one
        // adds the name; the player may also have left meanwhile.
        if (!player.isOnline() || notifiedPlayers.contains(player.getName())) return;
        Entity entity = plugin.entityResolver.resolveEntity(player, 5, false);
        // Any entity BackpackFrames rejects ends here unmarked, so the next move tries again.
        if (!BackpackFrames.isBackpackFrame(entity)) return;
        String owner = Bukkit.getOfflinePlayer(UUID.fromString(((ItemFrame) entity).getPersistentDataContainer()
                .get(new NamespacedKey(plugin, "owneruuid"), PersistentDataType.STRING))).getName();
        // Spigot and Mohist players are not Adventure audiences, so the plug-in's Adventure
        // platform wraps them.
        Audience audience = ServerType.get().equals(ServerType.SPIGOT) || ServerType.get().equals(ServerType.MOHIST)
                ? plugin.getAdventure().player(player) : player;
        notifiedPlayers.add(player.getName());
        // The owner's name, in gold, fills the localized text_owned_by template; section-sign
        // colours are parsed, and the task runs at once, then every 40 ticks.
        new ActionBarTask(this, audience, LegacyComponentSerializer.legacySection().deserialize(ChatColor.GREEN
                + plugin.getMessage(MessageKey.text_owned_by).formatted(ChatColor.GOLD + owner + ChatColor.GREEN)), player)
                .runTaskTimer(plugin, 0L, 40L);
    }
}
