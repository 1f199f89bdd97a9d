/*
 * Declares the contract for a settings object: name and description texts with methods that turn
 * Components into decorated ones, an enabled flag that can be changed at runtime, webserver and
 * resource-pack values such as address, port, hash, prompt and kick message, and message texts for
 * errors and hints.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import net.kyori.adventure.text.Component;

public interface PluginSettings {

        public String getName();
        public Component decorate(Component message);
        public String getDescription();
        public Component decorateDescription(Component description);
        public boolean isEnabled();
        public void setEnabled(boolean enabled);
        public boolean isWebserverEnabled();
        public int getPriority();
        public String getWebserverAddress();
        public String getResourcePackHash();
        public String getResourcePackPrompt();
        public String getResourcePackKickMessage();
        public String getNamespace();
        public String getUrl();
        public String getPath();
        public String getKey();
        public int getPort();
        public String getUnknownColor();
        public String getPlayerNotFound();
        public String getBackpackNameHint();
        public String getUnknownBackpack();

}
