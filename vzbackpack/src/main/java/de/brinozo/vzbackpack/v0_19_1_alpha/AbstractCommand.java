package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.Map;

import javax.sql.DataSource;

import lombok.AllArgsConstructor;

import org.bukkit.Server;

// A Brigadier tree for /vzbackpack, registered on the dispatcher that serverLookup finds on the server.
@AllArgsConstructor
public abstract class AbstractCommand<T> {
    protected final ServerLookup<T> serverLookup;
    /**
     * A Map allows one handler per SubCommand; adding another for the same key replaces the first.
     */
    protected final Map<SubCommand, CommandHandler> commandHandlers;
    protected final DataSource dataSource;
    protected final PluginSettings pluginSettings;

    public abstract boolean registerCommands(Server server) throws CommandSetupException;
}
