/*
 * Finds the server's Brigadier CommandDispatcher. It casts the Bukkit server to CraftServer,
 * reflectively calls method "aJ" on the underlying dedicated server, then calls "a" on that
 * result. get returns this dispatcher, and getCommandMap returns null.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_21_R6.CraftServer;

public class DispatcherLookup implements ServerLookup {

    public CommandDispatcher findDispatcher(Server server) {
        // Any failure in the cast or the reflective chain is printed and ends in a null return, so
        // callers must handle null.
        try {
            DedicatedServer nmsServer = ((CraftServer) server).getServer();
            Method getCommandsMethod = nmsServer.getClass().getMethod("aJ");
            getCommandsMethod.setAccessible(true);
            Object commands = getCommandsMethod.invoke(nmsServer);
            Method getDispatcherMethod = commands.getClass().getMethod("a");
            getDispatcherMethod.setAccessible(true);
            return (CommandDispatcher) getDispatcherMethod.invoke(commands);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public CommandMap getCommandMap(Server server) {
        return null;
    }

    @Override
    public Object get(Server server) {
        return findDispatcher(server);
    }

}
