package de.brinozo.vzbackpack.v0_19_1_alpha;

public class BackpackException extends Exception {
    public BackpackException(String format, Throwable npe) {super(format, npe);}
    public BackpackException() {}
}
