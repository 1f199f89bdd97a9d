/*
 * Reads the Bukkit version string once, when the class loads, and derives a server type, a numeric
 * version and a display string from it. The results are published through ServerType.set and
 * ServerVersion.set. detectServerType must run before parseVersion, because parseVersion uses the
 * detected type both in the display string and in the Paper-based check.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import lombok.Getter;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.Bukkit;

public class VersionInfo {

    /**
     * Resolved at class load, so the plugin instance must exist before VersionInfo is first used.
     */
    private static final vzBackpack plugin = vzBackpack.getInstance();

    private static String serverVersion;
    @Getter
    private static String serverType;
    @Getter
    private static int versionNumber;
    @Getter
    private static String fullVersion;

    static {
        serverVersion = Bukkit.getServer().getVersion();

        if (plugin.isDebug())
            plugin.logger.warning(serverVersion);

        if (plugin.isDebug())
            plugin.logger.warning(Bukkit.getServer().getName());
    }

    public static void detectServerType() {

        try {
            // Takes the text between the first and second dash, so "123-Paper-45 (MC: 1.21.4)"
            // gives "Paper". With fewer than two dashes the end index is -1 and substring throws,
            // so the server name is used instead.
            serverType = serverVersion.substring((serverVersion.indexOf("-")) + 1, serverVersion.indexOf("-", serverVersion.indexOf("-") + 1));
        } catch (IndexOutOfBoundsException ignored) {
            serverType = Bukkit.getServer().getName();
        }

        // Only the listed names are kept. Any other value is replaced by the server name before
        // the enum lookup.
        switch (serverType) {
            case "Paper", "Spigot", "Purpur", "Pufferfish", "Leaf", "LightSpigot" -> {
            }
            // Fallback
            default -> serverType = Bukkit.getServer().getName();
        }

        ServerType.set(EnumUtils.isValidEnum(ServerType.class, serverType.toUpperCase()) ? ServerType.valueOf(serverType.toUpperCase()) : ServerType.UNKNOWN);
    }

    public static void parseVersion() {
        // Skips the colon and the space after it, then drops ")", so "(MC: 1.21.4)" becomes the
        // parts 1, 21 and 4.
        String[] fullVer = serverVersion.substring(serverVersion.lastIndexOf(":") + 2).replace(")", "").split("\\.");
        int last = fullVer.length - 1;

        if (fullVer[last].contains("Unobfuscated"))
            fullVer[last] = fullVer[last].replace("Unobfuscated", "").strip();

        // Three parts are concatenated, so 1.21.4 gives 1214. Two parts get a trailing zero, so
        // 1.21 gives 1210.
        versionNumber = Integer.parseInt(fullVer.length == 3 ?
                fullVer[0] + fullVer[1] + fullVer[2] :
                fullVer[0] + fullVer[1] + "0");

        // Every ".0" is removed, so Paper with the parts 1, 21 and 0 displays as "Paper 1.21".
        fullVersion = serverType + " " + String.join(".", fullVer).replace(".0", "");

        if (plugin.isDebug())
            plugin.logger.warning("Version: " + versionNumber);

        if (plugin.isDebug())
            plugin.logger.warning("Full: " + fullVersion);

        ServerVersion.set(ServerVersion.fromIntVersion(versionNumber, ServerType.isPaperBased(ServerType.get())));
    }
}
