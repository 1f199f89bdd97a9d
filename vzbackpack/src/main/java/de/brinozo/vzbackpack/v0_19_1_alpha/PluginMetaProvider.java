package de.brinozo.vzbackpack.v0_19_1_alpha;

import io.papermc.paper.plugin.configuration.PluginMeta;

/**
 * Provides access to the plugin metadata.
 *
 */
public interface PluginMetaProvider {

	/**
	 * Returns the Paper PluginMeta that describes the plugin, such as its name and version.
	 */
	PluginMeta getPluginMeta();
}
