package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.command.CommandSender;

// One sub-command of /vzbackpack; args is null when the sub-command takes none.
public interface CommandHandler {
    /**
     * The sender may be a player or the console, and handlers word replies differently for each.
     */
    void execute(CommandSender sender, String[] args);
}
