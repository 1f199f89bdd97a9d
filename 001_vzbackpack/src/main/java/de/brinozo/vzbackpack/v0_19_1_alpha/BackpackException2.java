package de.brinozo.vzbackpack.v0_19_1_alpha;

public class BackpackException2 extends Exception {
    public BackpackException2(String message, Throwable cause) {
        super(message, cause);
    }

    public BackpackException2(String message) {
        super(message);
    }
}
