/*
 * Checks for a newer plugin release by fetching the latest version from a web API and comparing it
 * with currentVersion by exact string equality. checkForUpdatesAsync fetches on an async Bukkit
 * task, then reports failure or messages permitted players and logs to the console.
 * getUpdateStatus runs the same fetch on the calling thread and returns a coloured MiniMessage
 * status. startUpdateTimer repeats the server-wide check until stopUpdateTimer. currentVersion
 * must be set through its setter before any check, because both comparisons call equals on it.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import de.brinozo.vzbackpack.core.vzBackpack;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageKey;
import de.brinozo.vzbackpack.v0_19_1_alpha.PeriodicTask;
import de.brinozo.vzbackpack.v0_19_1_alpha.SenderType;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerType;
import org.fusesource.jansi.Ansi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public class UpdateChecker {
    private final vzBackpack plugin;
    private final MiniMessage miniMessage = MiniMessage.miniMessage();
    /**
     * Grows across checks and is not cleared here, so a player whose UUID is already in it gets no
     * further update message from this checker.
     */
    @Getter
    private ArrayList<UUID> notifiedPlayers = new ArrayList<>();

    @Setter
    private String currentVersion;
    private String latestVersion;
    private Timer updateTimer;

    public UpdateChecker(vzBackpack plugin) {
        this.plugin = plugin;
    }

    /**
     * A null player means all online players, and server chooses console logging; on failure a
     * player is only messaged when server is false. The work starts 100 ticks later, which is five
     * seconds at the normal 20 ticks per second.
     */
    public void checkForUpdatesAsync(@Nullable Player player, boolean server) {
        Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, () -> {
            try {
                latestVersion = fetchLatestVersion();
                // Two failure signals arrive here: Error! for a bad HTTP status or content type,
                // and null for JSON of the wrong shape.
                if (latestVersion == null || latestVersion.equals("Error!")) {
                    notifyFailure(player, server);
                    return;
                }
            } catch (IOException | URISyntaxException | RuntimeException e) {
                notifyFailure(player, server);
                return;
            }

            // No version ordering is applied, so any difference notifies: current 0.19.3-alpha
            // against latest 0.19.4-alpha does, and so would an older latest.
            if (!currentVersion.equals(latestVersion)) {
                notifyPlayers(player, server);
            }
        }, 100);
    }
    /**
     * Blocks the calling thread for the whole request; the result is grey for a failed check,
     * green when equal and red otherwise.
     */
    public String getUpdateStatus() {
        try {
            latestVersion = fetchLatestVersion();
            if (latestVersion == null || latestVersion.equals("Error!")) {
                return "<gray>Error!";
            }
        } catch (IOException | URISyntaxException | RuntimeException e) {
            return "<gray>Error!";
        }
        if(currentVersion.equals(latestVersion))
            return "<green>up to date";
        else {
            return "<red>not up to date";
        }
    }

    /**
     * Returns version-stage on success, Error! for a status other than 200 or a content type
     * lacking application/json, and null otherwise. Connection failures throw IOException and
     * malformed JSON throws a runtime exception, and both are caught by the callers.
     */
    private String fetchLatestVersion() throws IOException, URISyntaxException {
        URL url = new URI("https://api.plugin-author.example/v1/plugin/1/").toURL();
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        int responseCode = connection.getResponseCode();
        if(responseCode != HttpURLConnection.HTTP_OK){
            return "Error!";
        }
        String contentType = connection.getContentType();
        if(contentType == null || !contentType.contains("application/json")){
            return "Error!";
        }
        JsonReader reader = new JsonReader(new InputStreamReader(connection.getInputStream()));
        JsonElement json = JsonParser.parseReader(reader);
        reader.close();
        connection.disconnect();
        if(!json.isJsonObject())return null;
        JsonObject response= json.getAsJsonObject();
        if(plugin.isDebug()) {
            plugin.logger.info("API-Response-Time was " + getResponseTime(response));
        }
        // Only an explicit false rejects; a response without a success key goes on to the next
        // check.
        if(response.has("success") && !response.get("success").getAsBoolean()){
            if(plugin.isDebug()) {
                plugin.logger.warning("No response from API!");
            }
            return null;
        }
        // found must be true and plugin must be an array; if either is missing or wrong, the
        // result is null.
        if(response.has("found") && response.get("found").getAsBoolean() && response.has("plugin") && response.get("plugin").isJsonArray()){
           return parseLatestVersion(response.getAsJsonArray("plugin"));
        }
        return null;
    }

    /**
     * Only the first array entry is used: {version: 0.19.3, stage: alpha} gives 0.19.3-alpha, and
     * a missing or empty field gives null.
     */
    public String parseLatestVersion(JsonArray array){
        if(array == null || array.isEmpty()) return null;
        // getAsJsonObject throws if that entry is not an object, which the callers catch as a
        // failed check.
        JsonObject data = array.get(0).getAsJsonObject();
        if(!data.has("version") || !data.has("stage")){
            return null;
        }
        String version = data.get("version").getAsString();
        String stage = data.get("stage").getAsString();
        if(version == null || version.isEmpty() || stage == null || stage.isEmpty()) return null;
        return version + "-" + stage;
    }

    /**
     * Reads the version from plugin metadata rather than from the field. Paper-family types use
     * pluginMetaProvider, Spigot and Mohist use the plugin description, and any other type gives
     * null.
     */
    public String getCurrentVersion() {
        return switch (ServerType.get()) {
            case ADVANCEDSLIMEPAPER, LIGHTSPIGOT, PAPER, UNIVERSESPIGOT, PURPUR, PUFFERFISH, LEAF ->
                    plugin.pluginMetaProvider.getPluginMeta().getVersion();
            case MOHIST, SPIGOT -> plugin.getDescription().getVersion();
            default -> null;
        };
    }

    public void startUpdateTimer() {
        updateTimer = new Timer();
        // The first run is immediate, then one runs every 1000 * 60 * 30 = 1,800,000 ms, which is
        // 30 minutes; each run starts a server-wide async check with its own 100-tick delay.
        updateTimer.scheduleAtFixedRate(new PeriodicTask(() -> checkForUpdatesAsync(null, true)), 0, 1000 * 60 * 30);
    }

    public void stopUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    private void notifyPlayers(@Nullable Player player, boolean server) {
        Iterable<? extends Player> players = player == null
                ? plugin.getServer().getOnlinePlayers()
                : Collections.singletonList(player);

        for (Player p : players) {
            if (p.hasPermission("vzbackpack.notifyupdate") && !notifiedPlayers.contains(p.getUniqueId())) {
                getAudience(p).sendMessage(updateAvailableMessage());
                notifiedPlayers.add(p.getUniqueId());
            }
        }

        // The localized updater_not_latest text is a format string, filled in order with colour
        // codes, the latest version, more colour codes and the current version; the final reset
        // clears the console styling.
        if (server) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) +
                    Ansi.ansi().a("\u001B[5;31m") +
                    plugin.getMessage(MessageKey.updater_not_latest).formatted(
                            Ansi.ansi().fgBright(Ansi.Color.RED),
                            Ansi.ansi().fgBright(Ansi.Color.BLUE),
                            Ansi.ansi().fgBright(Ansi.Color.YELLOW),
                            latestVersion,
                            Ansi.ansi().fgBright(Ansi.Color.BLUE),
                            Ansi.ansi().fgBright(Ansi.Color.RED),
                            currentVersion) +
                    Ansi.ansi().reset());
        }
    }

    private Component updateAvailableMessage() {
        // The font key is vzbackpack, a colon, the language suffix and 2, so a suffix of en gives
        // vzbackpack:en2.
        Component message = miniMessage.deserialize("<font:" + "vzbackpack" + ":" + plugin.languageFileSuffix + "2>" +
                "<#dbfc6f>An Update for <gradient:#42ff87:#9263ff:#9263ff>vzBackpack</gradient><#dbfc6f> is available!\n" +
                "<#ff7842>Current version: <#ffa3a3>" + currentVersion + "\n" +
                "<#ff7842>Latest version: <#40f286>" + latestVersion + "\n" +
                "<#dbfc6f>Please update it here: <hover:show_text:'<#ff7842>Click here to open the website!'>" +
                "<click:open_url:'https://vzbackpack.plugin-author.example/site/'><#58c9ff><u>Open Website</u></click>" +
                "</hover>\n" +
                "<#dbfc6f>                 Sincerely Alex & Sam" +
                "</font>\n");

        return miniMessage.deserialize(plugin.separatorTop).append(message).append(miniMessage.deserialize(plugin.separatorBottom));
    }

    private Component updateFailedMessage() {
        Component message = miniMessage.deserialize("<font:" + "vzbackpack" + ":" + plugin.languageFileSuffix + "2>" +
                "<#f76d63>Unable to check for updates!\n" +
                "<#dbfc6f>Please check manually here: " +
                "<hover:show_text:'<#ff7842>Click here to open the website!'>" +
                "<#58c9ff><u><click:open_url:'https://vzbackpack.plugin-author.example/site/'>Open Website</click></u></hover></font>\n");
        return miniMessage.deserialize(plugin.separatorTop).append(message).append(miniMessage.deserialize(plugin.separatorBottom));
    }

    private void notifyFailure(@Nullable Player player, boolean server) {
        // With server true only the console is told, even if a player was given; a null player
        // with server false reports nothing.
        if (!server && player != null) {
            getAudience(player).sendMessage(updateFailedMessage());
        } else if (server) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) +
                    plugin.getMessage(MessageKey.updater_failed));
        }
    }

    // Spigot-based servers need the Adventure platform bridge, the others support Adventure natively
    private Audience getAudience(Player player) {
        return ServerType.get().equals(ServerType.SPIGOT)  || ServerType.get().equals(ServerType.MOHIST)
                ? plugin.getAdventure().player(player)
                : player;
    }
    /**
     * get returns null when responseTime is absent, so this call throws. It runs only in debug
     * mode, and the callers catch that exception as a failed check.
     */
    private String getResponseTime(JsonObject response){
        return response.get("responseTime").getAsString();
    }
}
