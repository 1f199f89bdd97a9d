package de.brinozo.vzbackpack.v0_19_1_alpha;

public class DependencyBuilder {
    String pattern;
    String prefix;
    String suffix;
    boolean verbose;
    boolean silent;

    public DependencyBuilder setPattern(String pattern) {
        // "{}" placeholders are turned into dots.
        this.pattern = pattern.replace("{}", ".");
        return this;
    }

    public DependencyBuilder setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    public DependencyBuilder setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public DependencyBuilder setVerbose(boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public DependencyBuilder setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    public Dependency build() {
        return new Dependency(this);
    }
}
