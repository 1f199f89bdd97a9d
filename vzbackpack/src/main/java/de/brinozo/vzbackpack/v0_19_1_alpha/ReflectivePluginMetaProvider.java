/*
 * Fetches the plugin's PluginMeta by reflectively calling getPluginMeta, as declared on
 * JavaPlugin, on the plugin's singleton instance. Any failure prints a stack trace and returns
 * null, so callers must handle null.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import io.papermc.paper.plugin.configuration.PluginMeta;

import java.lang.reflect.Method;

public class ReflectivePluginMetaProvider implements PluginMetaProvider {
    @Override
    public PluginMeta getPluginMeta() {
        try {
            Class<?> javaPluginClass = Class.forName("org.bukkit.plugin.java.JavaPlugin");
            // getDeclaredMethod finds only methods declared by JavaPlugin itself, not inherited
            // ones.
            Method getPluginMetaMethod = javaPluginClass.getDeclaredMethod("getPluginMeta");
            getPluginMetaMethod.setAccessible(true); // 🔥 Zugriff auf Objektmethode erzwingen
            return (PluginMeta) getPluginMetaMethod.invoke(vzBackpack.getInstance());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
