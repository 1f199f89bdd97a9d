/*
 * A BackpackException subtype whose only constructor takes a message and the underlying cause.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackException;

public class BackpackWrapException extends BackpackException {
    public BackpackWrapException(String message, Throwable cause) {
        super(message, cause);
    }
}
