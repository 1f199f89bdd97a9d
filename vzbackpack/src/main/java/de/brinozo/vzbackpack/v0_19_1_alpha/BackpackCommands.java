/*
 * Registers the vzbackpack command tree with the server's Brigadier dispatcher. Each branch
 * forwards to the CommandHandler stored for its SubCommand, passing the Bukkit sender and either
 * an argument array or null. Before the handler runs, give checks its colour against a fixed list,
 * while view only offers backpack names read from the database. Those names are cached for a
 * minute. Suggestion providers and executors run later, each time a player types or runs the
 * command, and they share the cached name list and its refresh time.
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

public class BackpackCommands extends AbstractCommand<CommandDispatcher<CommandSourceStack>> {

    /**
     * Backpack names from the last successful read of the backpacks table; only
     * playerNameSuggestions refills and reads this list.
     */
    private final List<String> backpackNames = new ArrayList<>();
    /**
     * Epoch milliseconds of the last successful refresh. Starting at zero makes the first
     * suggestion request query the database.
     */
    private long lastRefreshTime = 0;
    /**
     * Cache lifetime of 60,000 ms, one minute. Names are reloaded on the first request after more
     * than a minute has passed, not on a timer.
     */
    private final long refreshIntervalMillis = 60_000;

    /**
     * The 16 accepted backpack colours, all lowercase; isValidColor and colorSuggestions both
     * match against this list.
     */
    private static final List<String> COLORS = List.of(
            "black","blue","brown","cyan","gray",
            "green","light_blue","light_gray","lime",
            "magenta","orange","pink","purple",
            "red","white","yellow"
    );

    public BackpackCommands(ServerLookup<CommandDispatcher<CommandSourceStack>> serverLookup, Map<SubCommand, CommandHandler> commandHandlers, DataSource dataSource, PluginSettings pluginSettings) {
        super(serverLookup, commandHandlers, dataSource, pluginSettings);
    }

    @Override
    public boolean registerCommands(Server server) throws CommandSetupException {
        // The dispatcher comes from the injected lookup; a null result means no command can be
        // attached, so setup fails at once.
        CommandDispatcher<CommandSourceStack> commandDispatcher = serverLookup.get(server);

        if (commandDispatcher == null) {
            throw new DispatcherNullException();
        }

        try {
            // The whole tree is built in one register call. Nodes with requires() are unavailable
            // to senders lacking the named permission; main, help, visibility and support have no
            // such check. Executors return 1 when a handler ran and 0 when give rejects a colour.
            commandDispatcher.register(
                    Commands.literal("vzbackpack")

                            .executes(context -> {
                                // The handler map must hold an entry for every SubCommand used in
                                // this tree, because get returns null for a missing one.
                                commandHandlers.get(SubCommand.MAIN)
                                        .execute(context.getSource().getBukkitSender(), null);
                                return 1;
                            })

                            .then(Commands.literal("help")
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.HELP)
                                                .execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                            )

                            .then(Commands.literal("give")
                                    .requires(source -> source.getBukkitSender().hasPermission("vzbackpack.give"))
                                    .then(Commands.argument("player-name", EntityArgument.player())
                                            .then(Commands.argument("backpack-color", StringArgumentType.word())
                                                    .suggests(colorSuggestions())
                                                    .executes(context -> {
                                                        // getPlayer throws a CommandSyntaxException, which
                                                        // Brigadier reports to the sender, when the argument
                                                        // does not resolve to exactly one online player.
                                                        ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player-name");
                                                        String backpackColor = StringArgumentType.getString(context, "backpack-color");

                                                        // The colour check ignores case, so RED passes, but
                                                        // the handler receives the word exactly as typed.
                                                        // Suggestions never stop a word outside the list
                                                        // from being entered, so it is rejected here.
                                                        if (!isValidColor(backpackColor)) {
                                                            // The unknown-colour template is filled with the
                                                            // offending word in blue and surrounding text in
                                                            // red, using section-sign colour codes.
                                                            context.getSource()
                                                                    .sendFailure(Component.literal("§c" + pluginSettings.getUnknownColor().formatted("§9" + backpackColor + "§c")));
                                                            // Returning 0 reports that the command did nothing;
                                                            // no handler runs.
                                                            return 0;
                                                        }

                                                        // The resolved player's name is passed rather than
                                                        // the raw argument text, so a selector reaches the
                                                        // handler as a concrete name.
                                                        String playerName = targetPlayer.getName().getString();
                                                        // GIVE always receives three slots: player name,
                                                        // colour and the optional flag, which is null when
                                                        // omitted.
                                                        String[] args = new String[]{playerName, backpackColor, null};

                                                        commandHandlers.get(SubCommand.GIVE)
                                                                .execute(context.getSource().getBukkitSender(), args);
                                                        return 1;
                                                    })
                                                    .then(Commands.argument("optional-parameter", StringArgumentType.word())
                                                            .suggests((context, suggestionsBuilder) -> {
                                                                // Only these two flags are suggested, but any single
                                                                // word is accepted and passed to the handler as
                                                                // typed.
                                                                suggestionsBuilder.suggest("-shopkeepers");
                                                                suggestionsBuilder.suggest("-silent");
                                                                return suggestionsBuilder.buildFuture();
                                                            })
                                                            .executes(context -> {
                                                                ServerPlayer targetPlayer = EntityArgument.getPlayer(context, "player-name");
                                                                String backpackColor = StringArgumentType.getString(context, "backpack-color");
                                                                String optionalParameter = StringArgumentType.getString(context, "optional-parameter");

                                                                // Same colour check and failure message as the
                                                                // two-argument form.
                                                                if (!isValidColor(backpackColor)) {
                                                                    context.getSource()
                                                                            .sendFailure(Component.literal("§c" + pluginSettings.getUnknownColor().formatted("§9" + backpackColor + "§c")));
                                                                    return 0;
                                                                }

                                                                String playerName = targetPlayer.getName().getString();
                                                                // The third slot carries the flag word, for example
                                                                // "-silent".
                                                                String[] args = new String[]{playerName, backpackColor, optionalParameter};

                                                                commandHandlers.get(SubCommand.GIVE)
                                                                        .execute(context.getSource().getBukkitSender(), args);
                                                                return 1;
                                                            })
                                                    )
                                            )
                                    )
                            )

                            .then(Commands.literal("language")
                                    .requires(source -> source.getBukkitSender().hasPermission("vzbackpack.lang"))
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.LANGUAGE)
                                                .execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                            )

                            .then(Commands.literal("debug")
                                    .requires(source -> source.getBukkitSender().hasPermission("vzbackpack.debug"))
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.DEBUG)
                                                .execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                            )

                            .then(Commands.literal("view")
                                    .requires(source -> source.getBukkitSender().hasPermission("vzbackpack.view"))
                                    .then(Commands.argument("player-name", StringArgumentType.word())
                                            .suggests(playerNameSuggestions())
                                            .executes(context -> {
                                                // Any single word is accepted; the suggestions come
                                                // from cached backpack names, but a name not in the
                                                // cache is not rejected here.
                                                String playerName = StringArgumentType.getString(context, "player-name");
                                                String[] args = new String[]{playerName};

                                                commandHandlers.get(SubCommand.VIEW)
                                                        .execute(context.getSource().getBukkitSender(), args);
                                                return 1;
                                            })
                                    )
                                    .executes(context -> {
                                        // View without a name passes null instead of a one-element
                                        // array.
                                        commandHandlers.get(SubCommand.VIEW)
                                                .execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                            )


                            .then(Commands.literal("visibility")
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.VISIBILITY)
                                                .execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                            )

                            .then(Commands.literal("support")
                                    .executes(context -> {
                                        commandHandlers.get(SubCommand.SUPPORT)
                                                .execute(context.getSource().getBukkitSender(), null);
                                        return 1;
                                    })
                            )
            );
        } catch (Throwable throwable) {
            // Any failure while building or registering, runtime errors included, is wrapped so
            // callers only deal with CommandSetupException.
            throw new CommandSetupException("Failed to register commands", throwable);
        }
        // Reached only after the full tree was registered without error.
        return true;
    }

    /**
     * Suggests every colour that starts with the text typed so far, compared in lowercase. Empty
     * input matches all 16; "li" yields light_blue, light_gray and lime; "xy" matches none and
     * yields a single entry holding the formatted unknown-colour message.
     */
    private SuggestionProvider<CommandSourceStack> colorSuggestions() {
        return (context, builder) -> {
            String input = builder.getRemaining().toLowerCase();

            List<String> matches = COLORS.stream()
                    .filter(c -> c.startsWith(input))
                    .toList();

            if (!matches.isEmpty()) {
                matches.forEach(builder::suggest);
            } else if (!input.isEmpty()) {
                // The warning is offered as a suggestion entry so the player sees it while typing.
                builder.suggest("§c" + pluginSettings.getUnknownColor().formatted("§9" + input + "§c"));
                return builder.buildFuture();
            }

            return builder.buildFuture();
        };
    }


    /**
     * Case-insensitive membership test against COLORS; color must not be null.
     */
    private boolean isValidColor(String color) {
        return COLORS.contains(color.toLowerCase());
    }


    /**
     * Suggests stored backpack names for the view argument. The list is reloaded from the database
     * at most once per minute, and between reloads every keystroke reuses it.
     */
    private SuggestionProvider<CommandSourceStack> playerNameSuggestions() {
        return (context, builder) -> {
            long now = System.currentTimeMillis();
            // Example: last refresh at 1,000 ms and now 61,500 ms gives 60,500 > 60,000, so the
            // names reload. At exactly 61,000 ms the difference equals the interval and the cache
            // is kept.
            if (now - lastRefreshTime > refreshIntervalMillis) {
                // Refresh the cached backpack names
                String sql = "SELECT name FROM backpacks;";
                try (Connection connection = dataSource.getConnection();
                     PreparedStatement preparedStatement = connection.prepareStatement(sql)) {
                    ResultSet resultSet = preparedStatement.executeQuery();
                    // The list is cleared only after executeQuery returned, so a failure in
                    // getConnection, prepareStatement or executeQuery leaves the old names in
                    // place.
                    backpackNames.clear();
                    while (resultSet.next()) {
                        backpackNames.add(resultSet.getString("name"));
                    }
                    // The timestamp moves only on success; after an SQLException the next request
                    // tries the database again straight away.
                    lastRefreshTime = now;
                } catch (SQLException ignored) {
                }
            }

            String input = builder.getRemaining().toLowerCase();

            // With nothing typed, a single hint line is shown instead of names.
            if (input.isEmpty()) {
                builder.suggest("§6➡ " + pluginSettings.getBackpackNameHint());
                return builder.buildFuture();
            }

            boolean any = false;
            for (String entry : backpackNames) {
                // Prefix match ignoring case, while the suggestion keeps the stored spelling;
                // input "ad" offers "Admin".
                if (entry.toLowerCase().startsWith(input)) {
                    builder.suggest(entry);
                    any = true;
                }
            }

            // When no name matches, the formatted unknown-backpack message is the only entry.
            if (!any) {
                builder.suggest("§c" + pluginSettings.getUnknownBackpack().formatted("§9" + input + "§c"));
            }

            return builder.buildFuture();
        };
    }


}
