/*
 * Carries a message and an underlying cause, passing both unchanged to the superclass.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class CommandRegistrationException extends BackpackException {
    public CommandRegistrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
