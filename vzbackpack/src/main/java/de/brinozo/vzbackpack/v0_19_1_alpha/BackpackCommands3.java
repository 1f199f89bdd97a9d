/*
 * Builds one Brigadier command tree rooted at the vzbackpack literal and registers it on the
 * dispatcher that the server lookup returns for the given server. Each leaf sends the Bukkit
 * sender and a string array to the handler mapped to its sub-command, or null instead of the array
 * when the branch takes no arguments. The give branch checks the color against a fixed list before
 * calling its handler. The view branch suggests names read from the backpacks table and keeps them
 * in a shared list that is reloaded at most once every sixty seconds.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.bukkit.Server;

/**
 * Registers the vzbackpack command tree with Brigadier.
 */
public class BackpackCommands3 extends AbstractCommand<CommandDispatcher<CommandSourceStack>> {

    /**
     * Cached backpack owner names. Only the view suggestion provider fills this list, and every
     * tab completion between refreshes reuses it.
     */
    private final List<String> playerNames = new ArrayList<>();
    /**
     * Starting at zero means the first suggestion request always finds the cache stale and queries
     * the database.
     */
    private long lastRefreshTime = 0L;
    /**
     * Cache lifetime of 60 seconds, measured from the last successful refresh.
     */
    private final long cacheTtlMillis = 60_000L;
    /**
     * The sixteen accepted color words in lower case. Both the suggestions and the validation
     * compare lowercased input against this list.
     */
    private static final List<String> BACKPACK_COLORS = List.of(
            "black", "blue", "brown", "cyan", "gray", "green",
            "light_blue", "light_gray", "lime", "magenta", "orange",
            "pink", "purple", "red", "white", "yellow"
    );


    public BackpackCommands3(ServerLookup<CommandDispatcher<CommandSourceStack>> serverLookup, Map<SubCommand, CommandHandler> commandHandlerMap, DataSource dataSource, PluginSettings settings) {
        super(serverLookup, commandHandlerMap, dataSource, settings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean registerCommands(Server server) throws CommandSetupException {
        // Only 1 vz command, all others are sub commands.
        CommandDispatcher<CommandSourceStack> dispatcher = serverLookup.get(server);
        // A missing dispatcher gets its own exception. It is thrown before the try block, so it is
        // not wrapped in CommandSetupException.
        if (dispatcher == null)
            throw new DispatcherNullException();
        try {
            // The whole tree is one chained expression. The give, language, debug and view
            // branches carry a requires predicate, so senders without the matching permission node
            // cannot see or use them. The help, visibility and support branches have no such
            // predicate.
            dispatcher.register(
                Commands.literal("vzbackpack")
                    .executes(context -> {
                        // The bare command goes to the MAIN handler with no arguments, and 1 is
                        // returned as the Brigadier result.
                        commandHandlers.get(SubCommand.MAIN).execute(context.getSource().getBukkitSender(), null);
                        return 1;
                    })
                    .then(
                        Commands.literal("help")
                            .executes(context -> {
                                commandHandlers.get(SubCommand.HELP).execute(context.getSource().getBukkitSender(), null);
                                return 1;
                            })
                    )
                    .then(
                            Commands.literal("give")
                                    .requires(source -> source.getBukkitSender().hasPermission("vzbackpack.give"))
                                    .then(
                                            Commands.argument("player-name", EntityArgument.player())
                                                    .then(
                                                            Commands.argument("backpack-color", StringArgumentType.word())
                                                                    .suggests(colorSuggestions())
                                                                    .executes(context -> {
                                                                        // If no online player matches, getPlayer throws a
                                                                        // command syntax exception and the handler is never
                                                                        // called.
                                                                        ServerPlayer target = EntityArgument.getPlayer(context, "player-name");
                                                                        String color = StringArgumentType.getString(context, "backpack-color");
                                                                        // The word argument accepts any text, so the color
                                                                        // is checked here. "Red" passes because the check
                                                                        // lowercases it, while "teal" returns 0 with the
                                                                        // unknown-color message.
                                                                        if (!isBackpackColor(color)) {
                                                                            // The configured unknown-color text is used as a
                                                                            // format string, with the rejected word inserted
                                                                            // between section-sign formatting codes.
                                                                            context.getSource().sendFailure(
                                                                                    Component.literal(
                                                                                            "§c" + pluginSettings.getUnknownColor().formatted("§9" + color + "§c")));
                                                                            return 0;
                                                                        }

                                                                        // The handler gets the target's name, the color as
                                                                        // typed (not lowercased), and null in the third slot
                                                                        // when no optional word was given.
                                                                        String[] arg = {target.getName().getString(), color, null};
                                                                        commandHandlers.get(SubCommand.GIVE).execute(context.getSource().getBukkitSender(), arg);
                                                                        return 1;
                                                                    })
                                                                    .then(
                                                                            Commands.argument("optional-parameter", StringArgumentType.word())
                                                                                    .suggests((context, builder) -> {
                                                                                        // These two words are only hints. Any other word is
                                                                                        // also accepted and passed on unchanged.
                                                                                        builder.suggest("-shopkeepers");
                                                                                        builder.suggest("-silent");
                                                                                        return builder.buildFuture();
                                                                                    })
                                                                                    .executes(context -> {
                                                                                        ServerPlayer target = EntityArgument.getPlayer(context, "player-name");
                                                                                        String color = StringArgumentType.getString(context, "backpack-color");
                                                                                        String optional = StringArgumentType.getString(context, "optional-parameter");
                                                                                        // The check is repeated because this branch runs on
                                                                                        // its own and never passes through the parent's
                                                                                        // executes lambda.
                                                                                        if (!isBackpackColor(color)) {
                                                                                            context.getSource().sendFailure(
                                                                                                    Component.literal(
                                                                                                            "§c" + pluginSettings.getUnknownColor().formatted("§9" + color + "§c")));
                                                                                            return 0;
                                                                                        }

                                                                                        // Same array layout as the two-argument form, with
                                                                                        // the optional word in the third slot.
                                                                                        String[] arg = {target.getName().getString(), color, optional};
                                                                                        commandHandlers.get(SubCommand.GIVE).execute(context.getSource().getBukkitSender(), arg);
                                                                                        return 1;
                                                                                    })
                                                                    )
                                                    )
                                    )
                    )
                    .then(
                            Commands.literal("language")
                                    .requires(source -> source.getBukkitSender().hasPermission("vzbackpack.lang"))
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.LANGUAGE).execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                    )
                    .then(
                            Commands.literal("debug")
                                    .requires(src -> src.getBukkitSender().hasPermission("vzbackpack.debug"))
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.DEBUG).execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                    )
                    .then(
                            Commands.literal("view")
                                    .requires(cs -> cs.getBukkitSender().hasPermission("vzbackpack.view"))
                                    .then(
                                            Commands.argument("player-name", StringArgumentType.word())
                                                    .suggests(playerNameSuggestions())
                                                    .executes(context -> {
                                                        // Unlike give, the name is a plain word, so it need
                                                        // not belong to an online player. It is passed as
                                                        // typed in a one-element array.
                                                        String name = StringArgumentType.getString(context, "player-name");
                                                        String[] arg = {name};
                                                        commandHandlers.get(SubCommand.VIEW).execute(context.getSource().getBukkitSender(), arg);
                                                        return 1;
                                                    })
                                    )
                                    .executes(context -> {
                                        // Without a name, the same VIEW handler is called with
                                        // null instead of an array.
                                        commandHandlers.get(SubCommand.VIEW).execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                    )
                    .then(
                            Commands.literal("visibility")
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.VISIBILITY).execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                    )
                    .then(
                            Commands.literal("support")
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.SUPPORT).execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                    )
            );
            return true;
        } catch (Throwable e ) {
            // Any Throwable raised while building or registering the tree, errors included, is
            // wrapped into the one setup exception type.
            throw new CommandSetupException("Failed to register commands", e);
        }
    }

    /**
     * Suggests the colors that start with the typed text, ignoring case. "li" yields light_blue,
     * light_gray and lime, and empty input matches all sixteen.
     */
    private SuggestionProvider<CommandSourceStack> colorSuggestions() {
        return (context, builder) -> {
            String input = builder.getRemaining().toLowerCase();
            List<String> matches = BACKPACK_COLORS.stream()
                    .filter(c -> c.startsWith(input))
                    .toList();

            if (!matches.isEmpty()) {
                matches.forEach(builder::suggest);
            } else if (!input.isEmpty()) {
                // When nothing matches and the input is not empty, the formatted unknown-color
                // message is offered as the only suggestion.
                builder.suggest("§c" + pluginSettings.getUnknownColor().formatted("§9" + input + "§c"));
                return builder.buildFuture(); // ⚠️ Hier beenden, keine weiteren Vorschläge hinzufügen
            }

            return builder.buildFuture();
        };
    }

    /**
     * Case-insensitive membership test, so "RED" and "red" both pass.
     */
    private boolean isBackpackColor(String value) {
        return BACKPACK_COLORS.contains(value.toLowerCase());
    }

    /**
     * Reloads the cached names when they are stale, then suggests each name whose lowercase form
     * starts with the lowercase input.
     */
    private SuggestionProvider<CommandSourceStack> playerNameSuggestions() {
        return (context, builder) -> {
            long now = System.currentTimeMillis();

            // The comparison is strictly greater than. After a refresh at 1000 ms, a request at
            // 61000 ms still uses the cache and one at 61001 ms reloads.
            if (now - lastRefreshTime > cacheTtlMillis) {
                try (Connection conn = dataSource.getConnection();
                     PreparedStatement stmt = conn.prepareStatement("SELECT name FROM backpacks;")) {
                    ResultSet rs = stmt.executeQuery();
                    // The list is cleared only after the query returns, so a failed connection or
                    // prepare leaves the previous names in place.
                    playerNames.clear();
                    while (rs.next()) {
                        playerNames.add(rs.getString("name"));
                    }
                    // The timestamp moves only after a full read. If an SQLException is swallowed
                    // below, the next request queries the database again.
                    lastRefreshTime = now;
                } catch (SQLException ignored) {
                }
            }

            String input = builder.getRemaining().toLowerCase();

            // Wenn Eingabe leer → Hinweis anzeigen
            if (input.isEmpty()) {
                builder.suggest("§6➡ " + pluginSettings.getBackpackNameHint());
                return builder.buildFuture(); // ❗ keine weiteren Vorschläge
            }

            boolean matchFound = false;
            for (String name : playerNames) {
                if (name.toLowerCase().startsWith(input)) {
                    // The stored spelling is suggested, not the lowercased input.
                    builder.suggest(name);
                    matchFound = true;
                }
            }

            // Wenn nichts passt → Fehlermeldung anzeigen
            if (!matchFound) {
                // When no name matches, the unknown-backpack text, formatted with the input, is
                // shown instead of an empty list.
                builder.suggest("§c" + pluginSettings.getUnknownBackpack().formatted("§9" + input + "§c"));
            }

            return builder.buildFuture();
        };
    }

}
