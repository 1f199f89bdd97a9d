package de.brinozo.vzbackpack.v0_19_3_alpha;

public class BackpackWrapException extends BackpackException {
    public BackpackWrapException(String message, Throwable cause) {
        super(message, cause);
    }
}
