/*
 * Checked exception that carries either a message with a cause, or nothing at all.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class BackpackException extends Exception {
    public BackpackException(String message, Throwable cause) {super(message, cause);}
    public BackpackException() {}
}
