// Stand-in for Bukkit's org.bukkit.configuration.InvalidConfigurationException: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String msg, Throwable cause) { super(msg, cause); }
}
