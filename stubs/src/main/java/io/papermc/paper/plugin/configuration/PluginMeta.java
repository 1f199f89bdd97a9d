// Stand-in for Paper's io.papermc.paper.plugin.configuration.PluginMeta: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.papermc.paper.plugin.configuration;

import java.util.List;

public interface PluginMeta {
    String getName();
    String getVersion();
    String getMainClass();
    String getAPIVersion();
    List<String> getPluginSoftDependencies();
}
