/*
 * Holds one Maven coordinate copied from a DependencyBuilder, and derives from it the jar's file
 * name, its repository path and the group:artifact:version text used in log and error messages.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public class Dependency {
    final String groupId;
    final String artifactId;
    final String version;
    final boolean verbose;
    final boolean silent;

    Dependency(DependencyBuilder builder) {
        this.groupId = builder.groupId;
        this.artifactId = builder.artifactId;
        this.version = builder.version;
        this.verbose = builder.verbose;
        this.silent = builder.silent;
    }

    String fileName() {
        return artifactId + "-" + version + ".jar";
    }

    // the jar's path below a Maven repository's root
    String path() {
        // For example org.example:lib:1.2 gives org/example/lib/1.2/lib-1.2.jar.
        return groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + fileName();
    }

    @Override
    public String toString() {
        return groupId + ":" + artifactId + ":" + version;
    }
}
