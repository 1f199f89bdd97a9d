/*
 * Looks up the server's Brigadier CommandDispatcher through reflection. It casts the Server to
 * CraftServer and takes its DedicatedServer. It then invokes the no-argument method aH, and
 * invokes a on the object that returns. Any exception, including a ClassCastException for a
 * non-CraftServer server, is printed and yields null. getCommandMap always returns null, and get
 * delegates to getCommandDispatcher.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;

import java.lang.reflect.Method;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.craftbukkit.v1_20_R4.CraftServer;

@SuppressWarnings({"rawtypes", "unused"})
public class ReflectiveCommandProvider implements ServerLookup {
	public CommandDispatcher getCommandDispatcher(Server server) {
		try {
			DedicatedServer dedicatedServer = ((CraftServer)server).getServer();
			// getMethod finds only public methods, including inherited ones.
			Method method = dedicatedServer.getClass().getMethod("aH");
			method.setAccessible(true);
			Object holder = method.invoke(dedicatedServer);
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
