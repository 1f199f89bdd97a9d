// Stand-in for Bukkit's org.bukkit.util.io.BukkitObjectInputStream: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
    public BukkitObjectInputStream(InputStream in) throws IOException {
        super(in);
    }
}
