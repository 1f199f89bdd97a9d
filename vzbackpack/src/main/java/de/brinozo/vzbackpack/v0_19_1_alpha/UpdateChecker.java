/*
 * Asks a remote API for the newest plugin version and reports to the console and to permitted
 * players when it differs from the running version. fetchLatestVersion downloads and validates the
 * JSON, and parseVersion turns the first plugin entry into "version-stage". checkAsync runs this
 * off the main thread and sends messages, while getUpdateStatus blocks and returns a MiniMessage
 * string. Both store the result in latestVersion, which the message builders read, and both
 * compare it with currentVersion, which must be set through its setter before either is called.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import de.brinozo.vzbackpack.core.vzBackpack;
import org.fusesource.jansi.Ansi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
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
     * Holds the UUIDs of players who already got the update message. Nothing here removes entries,
     * so each player is told once for the life of this list.
     */
    @Getter private ArrayList<UUID> notifiedPlayers = new ArrayList<>();
    @Setter private String currentVersion;
    /**
     * Written by checkAsync and getUpdateStatus; after a failed fetch it can be null or "Error!".
     */
    private String latestVersion;
    private Timer timer;

    public UpdateChecker(vzBackpack plugin) {
        this.plugin = plugin;
    }

    public void checkAsync(@Nullable Player player, boolean console) {

        // Runs on an async scheduler thread 100 ticks after the call. A null player means every
        // online player is a candidate.
        Bukkit.getScheduler().runTaskLaterAsynchronously(
            plugin,
            () -> {
                try {
                    latestVersion = fetchLatestVersion();
                    // fetchLatestVersion returns "Error!" for a bad status or content type and
                    // null for unusable JSON; both count as failure, as a thrown exception does.
                    if (latestVersion == null || latestVersion.equals("Error!")) {
                        notifyFailure(player, console);
                        return;
                    }
                } catch (IOException | URISyntaxException | RuntimeException e) {
                    notifyFailure(player, console);
                    return;
                }
                // Any difference triggers a notice, not only a newer version. For example, a
                // remote "1.1.0-beta" against a local "1.2.0-beta" still notifies.
                if (!currentVersion.equals(latestVersion)) {
                    notifyPlayers(player, console);
                }
            },
            100L
        );
    }

    /**
     * Uses the same fetch and failure handling as checkAsync, but blocks the calling thread and
     * returns a tagged status instead of sending messages.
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
        if (currentVersion.equals(latestVersion)) {
            return "<green>up to date";
        }
        return "<red>not up to date";
    }

    private String fetchLatestVersion() throws IOException, URISyntaxException {

        URL apiUrl = new URI(
            "https://api.vendor.example/v1/plugin/1/"
        ).toURL();

        HttpURLConnection connection = (HttpURLConnection) apiUrl.openConnection();

        // getResponseCode performs the request, and any status other than 200 yields the "Error!"
        // sentinel rather than an exception.
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // API response not successful
            return "Error!";
        }

        String contentType = connection.getContentType();
        if (contentType == null || !contentType.contains("application/json")) {
            return "Error!";
        }

        JsonReader reader = new JsonReader(new InputStreamReader(connection.getInputStream()));
        JsonElement json = JsonParser.parseReader(reader);
        reader.close();
        connection.disconnect();

        if (json.isJsonObject()) {

            JsonObject jsonObject = json.getAsJsonObject();

            if (plugin.isDebug())
                plugin.logger.info("API-Response-Time was " + getResponseTime(jsonObject));

            // Only an explicit "success" of false counts as failure; a missing field does not.
            if (jsonObject.has("success") && !jsonObject.get("success").getAsBoolean()) {
                if (plugin.isDebug()) plugin.logger.warning("No response from API!");
                return null;
            }

            if (!jsonObject.has("found") || !jsonObject.get("found").getAsBoolean() ||
                !jsonObject.has("plugin") || !jsonObject.get("plugin").isJsonArray()) {
                // Keine Plugin-Daten gefunden
                return null;
            }

            return parseVersion(jsonObject.getAsJsonArray("plugin"));
        }
        return null;
    }

    /**
     * Reads only element 0, which must be a JSON object or getAsJsonObject throws; the callers
     * catch that as a RuntimeException. For example, {"version":"1.2.0","stage":"beta"} gives
     * "1.2.0-beta", and an empty field gives null.
     */
    public String parseVersion(JsonArray freeVersions) {
        if (freeVersions == null || freeVersions.isEmpty()) return null;

        // Erste Version aus dem Array lesen
        JsonObject versionData = freeVersions.get(0).getAsJsonObject();

        if (!versionData.has("version") || !versionData.has("stage")) {
            return null; // Keine gültigen Daten gefunden
        }

        String version = versionData.get("version").getAsString();
        String stage = versionData.get("stage").getAsString();

        if (version == null || version.isEmpty() || stage == null || stage.isEmpty()) return null;

        return version + "-" + stage; // Version zurückgeben
    }

    /**
     * Paper-family types read the version from the plugin meta provider, Spigot and Mohist read it
     * from the plugin description, and any other type gets null.
     */
    public String getPluginVersion() {
        switch (ServerType.get()) {
            case ADVANCEDSLIMEPAPER:
            case LEAF:
            case PAPER:
            case PURPUR:
            case PUFFERFISH:
            case LIGHTSPIGOT:
            case UNIVERSESPIGOT:
                return plugin.pluginMetaProvider.getPluginMeta().getVersion();
            case MOHIST:
            case SPIGOT:
                return plugin.getDescription().getVersion();
        }
        return null;
    }

    public void startTimer() {
        timer = new Timer();
        // The first run is immediate, then the task repeats every 1000 × 60 × 30 = 1,800,000 ms
        // (30 minutes) on the Timer's own thread.
        timer.scheduleAtFixedRate(new PeriodicTask(this), 0, 1000L * 60 * 30); // 0,5h in Millisekunden
    }

    /**
     * Does nothing when startTimer never ran. A cancelled Timer cannot be reused, which is why
     * startTimer always creates a new one.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void notifyPlayers(@Nullable Player player, boolean console) {
        Collection<? extends Player> players = (player == null)
                ? plugin.getServer().getOnlinePlayers()
                : Collections.singletonList(player);

        for (Player online : players) {
            if (!online.hasPermission("vzbackpack.notifyupdate")) {
                continue;
            }
            // The permission and this list gate only the chat message; the console warning below
            // is written on every call with console true.
            if (notifiedPlayers.contains(online.getUniqueId())) {
                continue;
            }
            audienceOf(online).sendMessage(buildUpdateMessage());
            notifiedPlayers.add(online.getUniqueId());
        }
        if (console) {
            // The message template takes seven format arguments: five ANSI colours, with
            // latestVersion fourth and currentVersion last.
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + Ansi.ansi().a("\u001B[5;31m")
                    + plugin.getMessage(MessageKey.updater_not_latest)
                    .formatted(
                            Ansi.ansi().fgBright(Ansi.Color.RED),
                            Ansi.ansi().fgBright(Ansi.Color.BLUE),
                            Ansi.ansi().fgBright(Ansi.Color.YELLOW),
                            latestVersion,
                            Ansi.ansi().fgBright(Ansi.Color.BLUE),
                            Ansi.ansi().fgBright(Ansi.Color.RED),
                            currentVersion)
                    + Ansi.ansi().reset());
        }
    }

    private Component buildUpdateMessage() {
        // The font is vzbackpack:<languageFileSuffix>2, and the plugin's separators frame the
        // message.
        Component message = this.miniMessage.deserialize("<font:" + "vzbackpack" + ":" + plugin.languageFileSuffix + "2><#dbfc6f>An Update for <gradient:#42ff87:#9263ff:#9263ff>vzBackpack</gradient><#dbfc6f> is available!\n" +
                        "<#ff7842>Current version: <#ffa3a3>" + currentVersion + "\n" +
                        "<#ff7842>Latest version: <#40f286>" + latestVersion + "\n" +
                        "<#dbfc6f>Please update it here: <hover:show_text:'<#ff7842>Click here to open the website!'>" +
                        "<click:open_url:'https://site.vendor.example/site/'>" +
                        "<#58c9ff><u>Open Website</u></click></hover>\n" +
                        "<#dbfc6f>                 Sincerely Jordan & Robin</font>\n"
        );
        return this.miniMessage.deserialize(plugin.separatorTop)
                .append(message)
                .append(this.miniMessage.deserialize(plugin.separatorBottom));
    }

    private Component buildFailureMessage() {
        Component message = this.miniMessage.deserialize("<font:" + "vzbackpack" + ":" + plugin.languageFileSuffix + "2><#f76d63>Unable to check for updates!\n" +
                        "<#dbfc6f>Please check manually here: <hover:show_text:'<#ff7842>Click here to open the website!'>" +
                        "<#58c9ff><u><click:open_url:'https://site.vendor.example/site/'>Open Website</click></u></hover></font>\n"
        );
        return this.miniMessage.deserialize(plugin.separatorTop)
                .append(message)
                .append(this.miniMessage.deserialize(plugin.separatorBottom));
    }

    private void notifyFailure(@Nullable Player player, boolean console) {
        // With console true only the console warning is written, even when a player is given. With
        // console false and no player, nothing is reported.
        if (console || player == null) {
            if (console) {
                plugin.logger.warning(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.updater_failed));
            }
            return;
        }
        audienceOf(player).sendMessage(buildFailureMessage());
    }

    private Audience audienceOf(Player player) {
        // Spigot and Mohist go through the plugin's Adventure platform wrapper; other server types
        // use the Player itself as the Audience.
        return (ServerType.get().equals(ServerType.SPIGOT) || ServerType.get().equals(ServerType.MOHIST))
                ? plugin.getAdventure().player(player)
                : player;
    }

    private String getResponseTime(JsonObject jsonObject) {
        return jsonObject.get("responseTime").getAsString();
    }
}
