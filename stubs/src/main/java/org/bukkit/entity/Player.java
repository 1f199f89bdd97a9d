// Stand-in for Bukkit's org.bukkit.entity.Player: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.inventory.ItemStack;

/**
 * Declares only the few Player methods the plug-in calls, while Bukkit's Player has many more and
 * also extends Conversable and PluginMessageRecipient.
 */
public interface Player extends HumanEntity, OfflinePlayer {
    @Override String getName();
    @Override UUID getUniqueId();
    String getDisplayName();
    boolean isSneaking();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void openBook(ItemStack book);
    void setResourcePack(String url, byte[] hash, String prompt, boolean force);
    void addResourcePack(UUID id, String url, byte[] hash, String prompt, boolean force);
    void removeResourcePacks();
    boolean hasDiscoveredRecipe(NamespacedKey recipe);
    boolean discoverRecipe(NamespacedKey recipe);
    boolean undiscoverRecipe(NamespacedKey recipe);
    AdvancementProgress getAdvancementProgress(Advancement advancement);
    void kickPlayer(String message);
}
