// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        // Brigadier's takes an exception type and a Message, not a String.
        super(message, null, false, false);
    }
}
