/*
 * Looks up the Brigadier CommandDispatcher of a v1_20_R3 CraftServer through reflection. It goes
 * from the Bukkit Server to its DedicatedServer, then calls the no-argument method aC to get the
 * commands holder, then that holder's method a to get the dispatcher. get passes the dispatcher on
 * as an Object, and getCommandMap answers null every time.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;

// 1.20.4's getCommands() name is in no sibling: "aC" taken from ServerLookupV1_20_R2 (1.20.2)
public class ServerLookupV1_20_R3 implements ServerLookup {

    public CommandDispatcher findDispatcher(Server server) {
        try {
            // CraftServer → DedicatedServer
            DedicatedServer dedicatedServer = ((CraftServer) server).getServer();

            // DedicatedServer → commands holder, looked up reflectively
            Method getCommandsMethod = dedicatedServer.getClass().getMethod("aC");
            getCommandsMethod.setAccessible(true);
            Object commands = getCommandsMethod.invoke(dedicatedServer);

            // commands holder → CommandDispatcher
            Method getDispatcherMethod = commands.getClass().getMethod("a");
            getDispatcherMethod.setAccessible(true);
            return (CommandDispatcher) getDispatcherMethod.invoke(commands);
        } catch (Exception e) {
            // Any exception, for example NoSuchMethodException when the server build has no aC, is
            // printed, and the method falls through to return null.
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
