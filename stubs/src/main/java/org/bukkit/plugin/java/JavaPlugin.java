// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder, file;
    private ClassLoader classLoader;
    private Logger logger;
    private boolean enabled;

    /**
     * Unlike Bukkit, where the plugin class loader fills these fields while the plugin is built,
     * this stub leaves them null until init runs, so getName or toString before init throws
     * NullPointerException.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.file = file;
        this.classLoader = classLoader;
        this.logger = Logger.getLogger(description.getName());
    }

    @Override public final String getName() { return description.getName(); }
    @Override public final File getDataFolder() { return dataFolder; }
    @Override public final PluginDescriptionFile getDescription() { return description; }
    @Override public final PluginMeta getPluginMeta() { return description; }
    @Override public final Server getServer() { return server; }
    @Override public Logger getLogger() { return logger; }
    protected final File getFile() { return file; }
    protected final ClassLoader getClassLoader() { return classLoader; }
    @Override public final boolean isEnabled() { return enabled; }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable(); else onDisable();
    }

    @Override public InputStream getResource(String name) {
        try {
            URL url = classLoader.getResource(name);
            if (url == null) return null;
            URLConnection c = url.openConnection();
            c.setUseCaches(false);
            return c.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override public void saveResource(String name, boolean replace) {
        if (name == null || name.isEmpty()) throw new IllegalArgumentException("ResourcePath cannot be null or empty");
        name = name.replace('\\', '/');
        File out = new File(dataFolder, name);
        try (InputStream in = getResource(name)) {
            if (in == null) throw new IllegalArgumentException("The embedded resource '" + name + "' cannot be found in " + file);
            if (out.exists() && !replace) {
                logger.log(Level.WARNING, "Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save " + out.getName() + " to " + out, e);
        }
    }

    @Override public void onLoad() {}
    @Override public void onEnable() {}
    @Override public void onDisable() {}
    @Override public String toString() { return description.getFullName(); }
}
