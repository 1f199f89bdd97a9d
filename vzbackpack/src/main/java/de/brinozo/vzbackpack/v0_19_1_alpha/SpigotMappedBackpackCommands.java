/*
 * Registers the vzbackpack Brigadier command tree on the server's dispatcher and routes each
 * subcommand to the handler stored under its SubCommand key. The give, language, debug and view
 * branches carry permission checks that hide those nodes from senders who lack the permission. Tab
 * completion comes from three providers: online player names, a fixed list of sixteen colors, and
 * backpack names read from the backpacks table. The backpack names are cached in instance fields
 * that persist between completion calls and are reloaded after sixty seconds.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import net.minecraft.commands.CommandListenerWrapper;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpigotMappedBackpackCommands extends AbstractCommand<CommandDispatcher<CommandListenerWrapper>> {
	/**
	 * Cache of backpack names; only backpackSuggestions fills or clears it.
	 */
	private final List<String> backpackNames = new ArrayList<>();
	/**
	 * Starts at 0 so the first completion request always reloads, because now minus 0 is far above
	 * 60000.
	 */
	private long lastRefreshMillis = 0;
	/**
	 * Cache lifetime in milliseconds, so 60000 means names are reread at most once a minute while
	 * completions keep arriving.
	 */
	private final long cacheTimeoutMillis = 60000;

	/**
	 * isValidColor checks these names case-insensitively, and colorSuggestions matches typed text
	 * against their prefixes.
	 */
	private static final List<String> COLORS = List.of(
					"black", "blue", "brown", "cyan", "gray", "green", "light_blue", "light_gray",
					"lime", "magenta", "orange", "pink", "purple", "red", "white", "yellow"
	);

	public SpigotMappedBackpackCommands(ServerLookup<CommandDispatcher<CommandListenerWrapper>> provider, Map<SubCommand, CommandHandler> commandHandlers, DataSource dataSource, PluginSettings settings) {
		super(provider, commandHandlers, dataSource, settings);
	}

	@Override
	public boolean registerCommands(Server server) throws CommandSetupException {
		// The dispatcher comes from serverLookup; a null result stops registration before any node
		// is built.
		CommandDispatcher<CommandListenerWrapper> dispatcher = serverLookup.get(server);
		if (dispatcher == null) throw new DispatcherNullException();

		try {
			// Bare /vzbackpack with no subcommand runs the MAIN handler with null arguments.
			dispatcher.register(LiteralArgumentBuilder.<CommandListenerWrapper>literal("vzbackpack").executes(context -> {
				CommandSender sender = context.getSource().getBukkitSender();
				commandHandlers.get(SubCommand.MAIN).execute(sender, null);
				return 1;
			}).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("help").executes(context -> {
				CommandSender sender = context.getSource().getBukkitSender();
				commandHandlers.get(SubCommand.HELP).execute(sender, null);
							return 1;
			})).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("give")
			.requires(source -> source.getBukkitSender().hasPermission("vzbackpack.give"))
			.then(RequiredArgumentBuilder.<CommandListenerWrapper, String>argument("player-name", StringArgumentType.word()).suggests(playerSuggestions())
							.then(RequiredArgumentBuilder.<CommandListenerWrapper, String>argument("backpack-color", StringArgumentType.word()).suggests(colorSuggestions())
											.executes(context -> {
												CommandSender sender = context.getSource().getBukkitSender();
												String playerName = StringArgumentType.getString(context, "player-name");
												String backpackColor = StringArgumentType.getString(context, "backpack-color");
							
												// Suggestions only offer choices and do not restrict
												// input, so the typed color is checked here. "Red"
												// passes because the check lowercases, but it
												// reaches the handler unchanged as "Red".
												if (!isValidColor(backpackColor)) {
								// The rejected color is shown in §9, then the text returns to §c.
								// Returning 0 marks the command as unsuccessful to Brigadier.
								sender.sendMessage("§c" + pluginSettings.getUnknownColor().formatted("§9" + backpackColor + "§c"));
								return 0;
											}
											// The null third slot means no optional flag, so the
											// handler always gets a three-element array from
											// either give form.
											String[] args = new String[]{playerName, backpackColor, null};

												commandHandlers.get(SubCommand.GIVE).execute(sender, args);
							
							return 1;
											})
											.then(RequiredArgumentBuilder.<CommandListenerWrapper, String>argument("optional-parameter", StringArgumentType.word()).suggests((context, builder) -> {
															// These two flags are only hints; any single word is
															// accepted and passed through without checking.
															builder.suggest("-shopkeepers");
															builder.suggest("-silent");
															return builder.buildFuture();
											}).executes(context -> {
															CommandSender sender = context.getSource().getBukkitSender();

															String playerName = StringArgumentType.getString(context, "player-name");
															String backpackColor = StringArgumentType.getString(context, "backpack-color");
															String optionalParams = StringArgumentType.getString(context, "optional-parameter");

															if (!isValidColor(backpackColor)) {
																sender.sendMessage("§c" + pluginSettings.getUnknownColor().formatted("§9" + backpackColor + "§c"));
												return 0;
															}

															String[] args = new String[]{playerName, backpackColor, optionalParams};
															commandHandlers.get(SubCommand.GIVE).execute(sender, args);
							
															return 1;
							})))
			)).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("language")
							.requires(source -> source.getBukkitSender().hasPermission("vzbackpack.lang"))
							.executes(context -> {
											CommandSender sender = context.getSource().getBukkitSender();
											commandHandlers.get(SubCommand.LANGUAGE).execute(sender, null);
											return 1;
							})).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("debug")
							// Debug command is only available with its permission
							.requires(source -> source.getBukkitSender().hasPermission("vzbackpack.debug"))
							.executes(context -> {
											CommandSender sender = context.getSource().getBukkitSender();
                commandHandlers.get(SubCommand.DEBUG).execute(sender, null);
											return 1;
							})).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("view")
							.requires(source -> source.getBukkitSender().hasPermission("vzbackpack.view"))
							.then(RequiredArgumentBuilder.<CommandListenerWrapper, String>argument("player-name", StringArgumentType.word()).suggests(backpackSuggestions()).executes(context -> {
											String backpackName = StringArgumentType.getString(context, "player-name");

											String[] args = new String[]{backpackName};

												CommandSender sender = context.getSource().getBukkitSender();
												commandHandlers.get(SubCommand.VIEW).execute(sender, args);
												return 1;
							}))
							.executes(context -> {
											CommandSender sender = context.getSource().getBukkitSender();
											commandHandlers.get(SubCommand.VIEW).execute(sender, null);

											return 1;
							})).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("visibility")
							.executes(context -> {
											CommandSender sender = context.getSource().getBukkitSender();
											commandHandlers.get(SubCommand.VISIBILITY).execute(sender, null);
											return 1;
							})).then(LiteralArgumentBuilder.<CommandListenerWrapper>literal("support")
											.executes(context -> {
															CommandSender sender = context.getSource().getBukkitSender();

															commandHandlers.get(SubCommand.SUPPORT).execute(sender, null);
															return 1;
											}))
			);
			return true;
		} catch (Throwable throwable) {
			// Any Throwable raised while building or registering the tree is wrapped, so callers
			// only need to handle CommandSetupException.
			throw new CommandSetupException("Failed to register commands", throwable);
		}
	}

	private SuggestionProvider<CommandListenerWrapper> playerSuggestions() {
		return (context, builder) -> {
			// getRemaining is the partial text of the current argument. Lowercasing both sides
			// gives case-insensitive prefix matching, so "st" suggests "Steve".
			String input = builder.getRemaining().toLowerCase();
			List<? extends Player> matchingPlayers = Bukkit.getOnlinePlayers().stream()
							.filter(player -> player.getName().toLowerCase().startsWith(input))
							.toList();

			// An entry is added only when nothing matches and something was typed; it is the
			// player-not-found message offered as a suggestion. Empty input with nobody online
			// yields no entries.
			if (!matchingPlayers.isEmpty()) {
				matchingPlayers.forEach(player -> builder.suggest(player.getName()));
			} else if (!input.isEmpty()) {
				builder.suggest("§c" + pluginSettings.getPlayerNotFound().formatted("§9" + input + "§c"));
				return builder.buildFuture();
			}

			return builder.buildFuture();
		};
	}

	private SuggestionProvider<CommandListenerWrapper> colorSuggestions() {
		return (context, builder) -> {
			// For example, "light" suggests light_blue and light_gray, while "x" matches nothing
			// and produces the unknown-color message.
			String input = builder.getRemaining().toLowerCase();
			final List<String> matchingColors = COLORS.stream()
            .filter(color -> color.startsWith(input))
            .toList();

			if (!matchingColors.isEmpty()) {
				matchingColors.forEach(builder::suggest);
			} else if (!input.isEmpty()) {
				builder.suggest("§c" + pluginSettings.getUnknownColor().formatted("§9" + input + "§c"));
				return builder.buildFuture();
			}

			return builder.buildFuture();
		};
	}

	private boolean isValidColor(String color) {
		return COLORS.contains(color.toLowerCase());
	}

	private SuggestionProvider<CommandListenerWrapper> backpackSuggestions() {
		return (context, builder) -> {
			long now = System.currentTimeMillis();

			// Reload the cached backpack names once the cache has expired
			if (now - lastRefreshMillis > cacheTimeoutMillis) {
				// On SQLException the old names and timestamp stay as they were, so the next
				// completion request tries the query again.
				try (Connection connection = dataSource.getConnection();
						PreparedStatement ps = connection.prepareStatement("SELECT name FROM backpacks;")) {
					ResultSet resultSet = ps.executeQuery();
					// The list is cleared only after executeQuery returns. The timestamp is set
					// only after every row has been read.
					backpackNames.clear();
					while (resultSet.next()) {
						backpackNames.add(resultSet.getString("name"));
					}
					lastRefreshMillis = now;
				} catch (SQLException ex) {
				}
			}

			String input = builder.getRemaining().toLowerCase();
			// With nothing typed, a single hint line is shown instead of listing every cached
			// name.
			if(input.isEmpty()) {
				builder.suggest("§6➡ " + pluginSettings.getBackpackNameHint());
        return builder.buildFuture();
			}

			boolean found = false;
			// Matching ignores case but suggests each name with its stored casing. Every name that
			// matches is added.
			for (String name : backpackNames) {
				if (name.toLowerCase().startsWith(input)) {
					builder.suggest(name);
					found = true;
				}
			}

			if (!found) {
				// When no cached name matches, the unknown-backpack message is offered in place of
				// real suggestions. It uses the same color scheme as the other error entries.
				builder.suggest("§c" + pluginSettings.getUnknownBackpack().formatted("§9" + input + "§c"));
			}

			return builder.buildFuture();
		};
	}
}
