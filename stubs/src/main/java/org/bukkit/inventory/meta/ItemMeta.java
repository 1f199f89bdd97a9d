// Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory.meta;

import java.util.List;
import net.kyori.adventure.text.Component;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataHolder;

public interface ItemMeta extends Cloneable, PersistentDataHolder {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    Component displayName();
    void displayName(Component name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    List<Component> lore();
    void lore(List<? extends Component> lore);
    boolean hasCustomModelData();
    int getCustomModelData();
    void setCustomModelData(Integer data);
    void addItemFlags(ItemFlag... flags);
    ItemMeta clone();
}
