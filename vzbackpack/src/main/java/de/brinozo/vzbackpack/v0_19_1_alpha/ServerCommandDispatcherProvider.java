/*
 * Implements ServerLookup by reaching the Brigadier CommandDispatcher through the server's
 * internals. It unwraps the CraftServer to its dedicated server and reflectively calls the
 * no-argument method aG. It then calls method a on that result and returns the value as the
 * dispatcher. No command map is offered.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_21_R4.CraftServer;

public class ServerCommandDispatcherProvider implements ServerLookup {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CommandDispatcher getCommandDispatcher(Server server) {
        try {
            DedicatedServer nmsServer = ((CraftServer) server).getServer();
            // Reach the Brigadier dispatcher through the obfuscated server methods
            Method commandsGetter = nmsServer.getClass().getMethod("aG");
            commandsGetter.setAccessible(true);
            Object commands = commandsGetter.invoke(nmsServer);
            Method dispatcherGetter = commands.getClass().getMethod("a");
            dispatcherGetter.setAccessible(true);
            return (CommandDispatcher) dispatcherGetter.invoke(commands);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public CommandMap getCommandMap(Server server) {
        // This lookup always answers null for the command map; only the dispatcher is provided.
        return null;
    }

    @Override
    public Object get(Server server) {
        return getCommandDispatcher(server);
    }
}
