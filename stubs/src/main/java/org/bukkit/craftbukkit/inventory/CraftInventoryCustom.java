// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryCustom: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;

/** A chest-like inventory made by a plug-in, with a title. */
public class CraftInventoryCustom extends CraftInventory {
    private final Component title;

    public CraftInventoryCustom(InventoryHolder owner, int size, Component title) {
        super(owner, InventoryType.CHEST, checkSize(size));
        this.title = title == null ? Component.text("Chest") : title;
    }

    public CraftInventoryCustom(InventoryHolder owner, int size, String title) {
        this(owner, size, LegacyComponentSerializer.legacySection().deserialize(title == null ? "Chest" : title));
    }

    public CraftInventoryCustom(InventoryHolder owner, int size) {
        this(owner, size, (Component) null);
    }

    private static int checkSize(int size) {
        if (size < 9 || size > 54 || size % 9 != 0)
            throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return size;
    }

    public Component title() {
        return title;
    }

    public String getTitle() {
        return LegacyComponentSerializer.legacySection().serialize(title);
    }
}
