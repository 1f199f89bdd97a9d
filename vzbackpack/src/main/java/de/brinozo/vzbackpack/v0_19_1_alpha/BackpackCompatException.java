/*
 * BackpackException subtype whose only constructor requires both a message and a cause.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class BackpackCompatException extends BackpackException {
    public BackpackCompatException(String message, Throwable cause) {
        super(message, cause);
    }
}
