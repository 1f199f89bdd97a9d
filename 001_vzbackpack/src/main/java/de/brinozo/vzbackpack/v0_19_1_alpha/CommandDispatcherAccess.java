package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.CraftServer;

public class CommandDispatcherAccess implements ServerLookup {
    public CommandDispatcher<CommandSourceStack> getDispatcher2(Server server) throws CommandSetupException {
        try {
            return ((MinecraftServer)((CraftServer)server).getServer()).getCommands().getDispatcher();
        } catch (Throwable t1) {
            throw new CommandSetupException(
                    "Failed to access dispatcher (unexpected version mismatch?)",
                    t1
            );
        }
    }

    @Override
    public CommandMap getCommandMap(Server server) {
        return null;
    }

    @Override
    public Object get(Server server) throws CommandSetupException {
        return getDispatcher2(server);
    }
}
