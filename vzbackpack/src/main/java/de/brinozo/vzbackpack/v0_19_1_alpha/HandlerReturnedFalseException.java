/*
 * Command setup exception with a fixed message, raised when a handler returns false.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class HandlerReturnedFalseException extends CommandSetupException {
    public HandlerReturnedFalseException() {
        super("Handler returned false");
    }
}
