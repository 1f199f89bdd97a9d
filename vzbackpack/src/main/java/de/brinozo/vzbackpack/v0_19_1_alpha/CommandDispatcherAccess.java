/*
 * Gets the server's Brigadier command dispatcher by casting the Bukkit server to CraftServer and
 * following its command registry. get returns that dispatcher. Any failure, including a failed
 * cast, is wrapped in CommandSetupException.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.CraftServer;

public class CommandDispatcherAccess implements ServerLookup {
    public CommandDispatcher<CommandSourceStack> getCommandDispatcher(Server server) throws CommandSetupException {
        try {
            return ((CraftServer) server).getServer().getCommands().getDispatcher();
        } catch (Throwable throwable) {
            throw new CommandSetupException(
                    "Failed to access dispatcher (unexpected version mismatch?)",
                    throwable
            );
        }
    }

    @Override
    public CommandMap getCommandMap(Server server) {
        return null;
    }

    @Override
    public Object get(Server server) throws CommandSetupException {
        return getCommandDispatcher(server);
    }
}
