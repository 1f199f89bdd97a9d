/*
 * Gets the server's Brigadier CommandDispatcher on a CraftBukkit v1_21_R3 server through
 * reflection. It casts the Bukkit Server to CraftServer, calls the no-argument method aG on its
 * DedicatedServer, and then calls method a on that result. get simply delegates to
 * getCommandDispatcher, and getCommandMap returns null.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import com.mojang.brigadier.CommandDispatcher;

import de.brinozo.vzbackpack.v0_19_1_alpha.CommandSetupException;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerLookup;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_21_R3.CraftServer;

//version r3
public class CommandDispatcherAccessor implements ServerLookup {
    @Override
    public CommandMap getCommandMap(Server server) {
        return null;
    }

    public CommandDispatcher getCommandDispatcher(Server server) throws CommandSetupException {
        try {
            DedicatedServer dedicatedServer = ((CraftServer) server).getServer();
            // getMethod finds only public methods, inherited ones included; a missing name throws
            // NoSuchMethodException.
            Method getCommandsMethod = dedicatedServer.getClass().getMethod("aG");
            getCommandsMethod.setAccessible(true);
            Object commands = getCommandsMethod.invoke(dedicatedServer);

            Method getDispatcherMethod = commands.getClass().getMethod("a");
            getDispatcherMethod.setAccessible(true);
            return (CommandDispatcher) getDispatcherMethod.invoke(commands);

        } catch (Throwable e) {
            // Catching Throwable means a failed cast, a missing method or an error raised inside
            // either call all surface as one CommandSetupException.
            throw new CommandSetupException("Failed to access dispatcher (unexpected version mismatch?)", e);
        }
    }

    @Override
    public Object get(Server server) throws CommandSetupException {
        return getCommandDispatcher(server);
    }
}
