/*
 * Fetches the server's Brigadier command dispatcher through reflection on the dedicated server
 * behind the Bukkit server. get delegates to that lookup, while getCommandMap always returns null.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_21_R5.CraftServer;

public class ServerLookupV1_21_R5 implements ServerLookup {

    public ServerLookupV1_21_R5() {}

    public CommandDispatcher fetchDispatcher(Server server) {
        try {
            DedicatedServer dedicatedServer = ((CraftServer) server).getServer();
            // Two calls by name, aG on the dedicated server and then a on its result; any failure,
            // including a wrong cast, prints the stack trace and returns null, so callers must
            // check for null.
            Method getCommandsMethod = dedicatedServer.getClass().getMethod("aG");
            getCommandsMethod.setAccessible(true);
            Object commands = getCommandsMethod.invoke(dedicatedServer);
            Method getDispatcherMethod = commands.getClass().getMethod("a");
            getDispatcherMethod.setAccessible(true);
            return (CommandDispatcher) getDispatcherMethod.invoke(commands);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public CommandMap getCommandMap(Server server) {
        return null;
    }

    @Override
    public Object get(Server server) {
        return fetchDispatcher(server);
    }


}
