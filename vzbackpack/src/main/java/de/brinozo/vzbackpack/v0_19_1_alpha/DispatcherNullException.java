/*
 * Setup failure raised when no command dispatcher could be obtained for the server.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class DispatcherNullException extends CommandSetupException {

    public DispatcherNullException() {
        super("Dispatcher is null");
    }
}
