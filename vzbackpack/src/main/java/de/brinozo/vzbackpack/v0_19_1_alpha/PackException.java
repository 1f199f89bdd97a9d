/*
 * Backpack exception subtype that carries a message together with its cause.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class PackException extends BackpackException {
    public PackException(String message, Throwable cause) {
        super(message, cause);
    }
}
