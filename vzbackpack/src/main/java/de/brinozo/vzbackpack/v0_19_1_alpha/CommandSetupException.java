/*
 * A checked exception thrown by registerCommands, carrying a message and, optionally, a cause.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class CommandSetupException extends Exception {
    public CommandSetupException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandSetupException(String message) {
        super(message);
    }
}
