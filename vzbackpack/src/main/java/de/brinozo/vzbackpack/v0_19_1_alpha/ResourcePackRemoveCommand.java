/*
 * Command that removes all resource packs from a player sender on version 1205 or newer.
 * removeResourcePacks is looked up by reflection rather than called directly. The static enabled
 * flag and playerNames list drive isEnabledFor, which is true only when enabled is set and the
 * name is listed.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ResourcePackRemoveCommand implements CommandHandler {

    public static boolean enabled = false;
    public static ArrayList<String> playerNames = new ArrayList<>();

    @Override
    public void execute(@NotNull CommandSender sender, String[] args) {
        // Non-player senders and versions below 1205 get no reply.
        if (!(sender instanceof Player player)) return;

        if (VersionInfo.getVersionNumber() >= 1205) {
            try {
                Class<?> playerClass = Class.forName("org.bukkit.entity.Player");
                Method clearResourcePacks = playerClass.getMethod("removeResourcePacks");
                clearResourcePacks.invoke(player);
                player.sendMessage("Removed Resource Packs");
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                     InvocationTargetException e) {
                player.sendMessage("Failed to remove Resource Packs");
            }
        }
    }

    public static boolean isEnabledFor(Player player) {
        return enabled && playerNames.contains(player.getName());
    }
}
