// Stand-in for Bukkit's org.bukkit.plugin.InvalidDescriptionException: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.plugin;

public class InvalidDescriptionException extends Exception {
    public InvalidDescriptionException(String message, Throwable cause) { super(message, cause); }
}
