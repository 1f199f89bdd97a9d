/*
 * Adapts the plug-in to PluginSettings. The webserver getters read ConfigManager, the pack hash
 * comes from the running web server, and the texts come from getMessage, so a reload or a language
 * change shows on the next call.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import lombok.RequiredArgsConstructor;

import net.kyori.adventure.text.Component;

// The settings and texts that listeners and command trees read; each is looked up when asked.
@RequiredArgsConstructor
public class MessageConfig implements PluginSettings {

    private final vzBackpack plugin;

    public boolean isWebserverEnabled() {
        // Boolean.TRUE.equals makes a missing or non-boolean value count as disabled instead of
        // throwing.
        return Boolean.TRUE.equals(plugin.getConfigManager().get(ConfigKey.WEBSERVER_ENABLED));
    }

    public String getWebserverAddress() {
        return plugin.getConfigManager().get(ConfigKey.WEBSERVER_ADDRESS);
    }

    public int getPort() {
        // The value is unboxed to int, so it must be set; a null would throw NullPointerException.
        return plugin.getConfigManager().get(ConfigKey.WEBSERVER_PORT);
    }

    public String getResourcePackHash() {
        // Read from the web server's field on each call.
        return plugin.getWebServer().sha1Hash;
    }

    public String getResourcePackPrompt() {
        return plugin.getMessage(MessageKey.request_rp_download);
    }

    public String getResourcePackKickMessage() {
        return plugin.getMessage(MessageKey.resourcepack_kick);
    }

    public String getUnknownColor() {
        return plugin.getMessage(MessageKey.unknown_color);
    }

    public String getPlayerNotFound() {
        return plugin.getMessage(MessageKey.player_not_found);
    }

    public String getBackpackNameHint() {
        return plugin.getMessage(MessageKey.backpack_name_hint);
    }

    public String getUnknownBackpack() {
        return plugin.getMessage(MessageKey.backpack_not_found);
    }

    // declared by PluginSettings; nothing calls these
    public String getName() { return "vzBackpack"; }
    public Component decorate(Component message) { return message; }
    public String getDescription() { return null; }
    public Component decorateDescription(Component description) { return description; }
    public boolean isEnabled() { return true; }
    public void setEnabled(boolean enabled) {}
    public int getPriority() { return 0; }
    /**
     * Only the name and the namespace carry plug-in values; the other members return fixed
     * defaults.
     */
    public String getNamespace() { return plugin.namespace; }
    public String getUrl() { return null; }
    public String getPath() { return null; }
    public String getKey() { return null; }
}
