/*
 * Supplies the Spigot configuration directly, and a second configuration read through reflection
 * from the running server's spigot field.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.spigotmc.SpigotConfig;

public class ServerConfigAccess implements ConfigProvider {

    /**
     * Computed once at class load from the running server's class, so this class can only load
     * while Bukkit has a server.
     */
    private static final String serverPackage = Bukkit.getServer().getClass().getPackage().getName();

    @Override
    public YamlConfiguration getConfig() {
        return SpigotConfig.config;
    }

    @Override
    @SneakyThrows
    public YamlConfiguration getDataConfig() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException, ClassNotFoundException, NoSuchFieldException {
        // CraftServer is resolved in the same package as the live server class, so the lookup
        // follows whatever package the server uses.
        Class<?> spigotServerClass = Class.forName(qualifyClassName("CraftServer"));
        Server server = Bukkit.getServer();
        // Gets the Spigot object
        Field spigotField = spigotServerClass.getDeclaredField("spigot");
        spigotField.setAccessible(true);
        Object spigotObject = spigotField.get(server);
        // Gets the paper config
        Class<?> c = spigotObject.getClass();
        Method method = c.getDeclaredMethod("getPaperConfig");
        method.setAccessible(true);
        return (YamlConfiguration) method.invoke(spigotObject);
    }

    private static String qualifyClassName(String className) {
        return serverPackage + "." + className;
    }

}
