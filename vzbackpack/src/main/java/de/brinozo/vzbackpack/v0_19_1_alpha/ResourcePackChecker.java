/*
 * Checks the hosted resource packs by sending an HTTP HEAD request for each of a fixed set of file
 * names. It first clears the web server's allowed files, then allows each pack that answers with
 * status 200, so afterwards only reachable packs are allowed. Each pack's result is logged to the
 * console, followed by an overall valid or invalid summary.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourcePackChecker {

    private final vzBackpack plugin;
    private final String baseUrl;

    public ResourcePackChecker(vzBackpack plugin) {
        this.plugin = plugin;
        // The URL template is read once here, so later configuration changes are not seen by this
        // instance.
        this.baseUrl = plugin.getConfigManager().get(ConfigKey.WEBSERVER_WEB_URL).toString();
    }

    public void checkResourcePacks() {

        // Clearing first means a pack that was reachable before but fails now is no longer
        // allowed.
        plugin.getWebServer().clearAllowed();

        boolean allValid = true;

        // Every pack is checked even after a failure, so the log lists all unreachable packs.
        for (String name : getResourcePackNames()) {
            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.external_resourcepack_check).formatted(name));

            if(!isPackReachable(name)) {
                plugin.logger.severe(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.external_resourcepack_invalid).formatted(name, " " + plugin.statusIcon(false)));
                allValid = false;
            }
        }
        if (allValid) {
            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.external_resourcepack_allvalid).formatted(" " + plugin.statusIcon(true)));
        } else {
            plugin.logger.severe(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.external_resourcepack_foundinvalid).formatted(" " + plugin.statusIcon(false)));
        }
    }

    private boolean isPackReachable(String filename) {

        HttpURLConnection connection = null;

        try {
            // The "{filename}" placeholder in the configured URL is replaced by the pack name, for
            // example ".../{filename}" becomes ".../vzBackpack.zip".
            URL url = new URL(baseUrl.replace("{filename}", filename));
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");

            // Only status 200 counts; any other code returns false without a log line here, and
            // checkResourcePacks then logs the pack as invalid.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }

            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.external_resourcepack_valid).formatted(filename, " " + plugin.statusIcon(true)));

            plugin.getWebServer().allowFile(filename);
            return true;
        } catch (IOException e) {
            plugin.logger.severe(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.external_resourcepack_check_failed).formatted(filename, e.getMessage(), " " + plugin.statusIcon(false)));
        } finally {
            // Runs on every path, including the early returns, so each connection opened here is
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return false;
    }

    private String[] getResourcePackNames() {
        // A new array is returned on each call; adding a name here adds it to every check.
        return new String[] {
                "vzBackpack.zip",
                "vzBackpackWithShader.zip",
                "vzBackpackLeft.zip",
                "vzBackpackRight.zip",
                "vzBackpackBoth.zip",
                "vzBackpackChinese.zip",
                "vzBackpackKorean.zip",
        };
    }
}
