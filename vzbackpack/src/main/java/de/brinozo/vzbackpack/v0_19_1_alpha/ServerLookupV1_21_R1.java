/*
 * Obtains the Brigadier CommandDispatcher of a v1_21_R1 CraftServer by calling, through
 * reflection, method aH on its DedicatedServer and then method a on the holder that aH returns.
 * get forwards the dispatcher as an Object, getCommandMap returns null, and any exception is
 * printed and gives null.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_21_R1.CraftServer;

@SuppressWarnings({"rawtypes", "unused"})
// 1.21.1's getCommands() name is in no sibling: "aH" taken from ReflectiveCommandProvider (1.20.6)
public class ServerLookupV1_21_R1 implements ServerLookup {
	public CommandDispatcher getCommandDispatcher(Server server) {
		try {
			DedicatedServer dedicatedServer = ((CraftServer)server).getServer();
			Method method = dedicatedServer.getClass().getMethod("aH");
			method.setAccessible(true);
			Object holder = method.invoke(dedicatedServer);
			// The same Method variable is reused for the second lookup, now on the holder's
			// runtime class.
			method = holder.getClass().getMethod("a");
			method.setAccessible(true);
			return (CommandDispatcher)method.invoke(holder);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public CommandMap getCommandMap(Server server) {
		return null;
	}

	@Override
	public Object get(Server server) {
		return getCommandDispatcher(server);
	}
}
