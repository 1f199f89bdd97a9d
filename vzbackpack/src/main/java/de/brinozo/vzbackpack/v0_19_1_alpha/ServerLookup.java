/*
 * Gets a typed value from a Server, which may fail with CommandSetupException, and gets the
 * server's command map.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Server;
import org.bukkit.command.CommandMap;

public interface ServerLookup<T> {
    T get(Server server) throws CommandSetupException;
    CommandMap getCommandMap(Server server);
}
