/*
 * Recognises item frames that represent placed backpacks. The Entity overload performs every
 * check, and the two event overloads only unwrap the event's entity and delegate to it, answering
 * false when that entity is not an item frame.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.event.entity.EntityEvent;
import org.bukkit.event.hanging.HangingEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class BackpackFrames {

    public static boolean isBackpackFrame(Entity entity) {
        if (!(entity instanceof ItemFrame frame)) return false;

        PersistentDataContainer container = frame.getPersistentDataContainer();
        NamespacedKey key = new NamespacedKey(vzBackpack.getInstance(), "owneruuid");

        // All conditions must hold: a string stored under the plugin's "owneruuid" key, an
        // invisible frame, and an item whose custom model data lies between 1 and 16 inclusive.
        // For example, 16 passes while 0 and 17 fail.
        return container.has(key, PersistentDataType.STRING)
                && !frame.isVisible()
                && frame.getItem().hasItemMeta()
                && frame.getItem().getItemMeta().hasCustomModelData()
                && frame.getItem().getItemMeta().getCustomModelData() >= 1
                && frame.getItem().getItemMeta().getCustomModelData() <= 16;
    }

    public static boolean isBackpackFrame(EntityEvent event) {
        if (event.getEntity() instanceof ItemFrame frame) {
            return isBackpackFrame(frame);
        }
        return false;
    }

    public static boolean isBackpackFrame(HangingEvent event) {
        if (event.getEntity() instanceof ItemFrame frame) {
            return isBackpackFrame(frame);
        }
        return false;
    }
}
