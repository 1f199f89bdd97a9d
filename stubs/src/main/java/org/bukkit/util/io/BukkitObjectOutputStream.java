// Stand-in for Bukkit's org.bukkit.util.io.BukkitObjectOutputStream: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import org.bukkit.inventory.ItemStack;

public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
        enableReplaceObject(true);
    }

    // Server-side subclasses of ItemStack (with handles that are not Serializable) are written as plain ItemStacks.
    @Override protected Object replaceObject(Object obj) throws IOException {
        return obj instanceof ItemStack s && obj.getClass() != ItemStack.class ? new ItemStack(s) : super.replaceObject(obj);
    }
}
