/*
 * Reaches server internals needed to register commands. The Brigadier dispatcher is read through
 * CraftServer. The Bukkit CommandMap is read through reflection on a private field. get exposes
 * the dispatcher through the untyped ServerLookup method.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.CraftServer;

public class ServerLookupImpl implements ServerLookup {
    /**
     * Any failure during the cast or the lookups, including errors, is wrapped in
     * CommandSetupException with the original as cause.
     */
    public CommandDispatcher<CommandSourceStack> getCommandDispatcher(final Server server) throws CommandSetupException {
        try {
            return ((CraftServer) server).getServer().getCommands().getDispatcher();
        } catch (Throwable throwable) {
            throw new CommandSetupException("Failed to access dispatcher (unexpected version mismatch?)", throwable);
        }
    }

    @Override
    public CommandMap getCommandMap(Server server) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses, so
            // that class must declare commandMap.
            final var declaredField = server.getClass().getDeclaredField("commandMap");
            declaredField.setAccessible(true);
            return (CommandMap) declaredField.get(server);
        } catch (Exception exception) {
            // Any reflection failure is rethrown unchecked, unlike the dispatcher lookup.
            throw new RuntimeException(exception);
        }
    }

    @Override
    public Object get(Server server) throws CommandSetupException {
        return getCommandDispatcher(server);
    }

}
