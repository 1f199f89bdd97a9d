// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfigurationOptions: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.configuration.file;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

// What bStats (shaded in the plug-in) sets: copy the defaults into the saved file, and a header comment.
@Getter @Setter @Accessors(fluent = true, chain = true)
public class YamlConfigurationOptions {
    private boolean copyDefaults;
    private String header;
}
