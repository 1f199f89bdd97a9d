/*
 * Collects a dependency's coordinates and two flags through chained setters, each of which returns
 * the builder. build then hands the builder itself to the Dependency constructor, which can read
 * the package-private fields directly.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class DependencyBuilder {
    String groupId;
    String artifactId;
    String version;
    boolean verbose;
    boolean silent;

    public DependencyBuilder setGroupId(String groupId) {
        // "{}" placeholders are turned into dots.
        this.groupId = groupId.replace("{}", ".");
        return this;
    }

    public DependencyBuilder setArtifactId(String artifactId) {
        this.artifactId = artifactId;
        return this;
    }

    public DependencyBuilder setVersion(String version) {
        this.version = version;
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
