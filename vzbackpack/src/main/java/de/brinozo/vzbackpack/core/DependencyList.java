/*
 * Holds the dependencies set up in the constructor. It keeps the vzBackpack it was given and
 * appends four entries, each built with a group id, artifact id and version, with verbose on and
 * silent off. The list order is the order of the add calls, so the adventure-api entry comes first
 * and the plain serializer last.
 */
package de.brinozo.vzbackpack.core;

import de.brinozo.vzbackpack.v0_19_1_alpha.DependencyBuilder;
import de.brinozo.vzbackpack.v0_19_1_alpha.Dependency;

import java.util.ArrayList;

class DependencyList extends ArrayList<Dependency> {
    final vzBackpack backpack;

    DependencyList(vzBackpack backpack) {
        super();
        this.backpack = backpack;

        // One builder serves all four entries, and each entry calls the same five setters again
        // before build, so it does not rely on what the previous entry set.
        DependencyBuilder builder = new DependencyBuilder();

        add(builder
                .setGroupId("net{}kyori")
                .setArtifactId("adventure-api")
                .setVersion("4.16.0")
                .setVerbose(true)
                .setSilent(false)
                .build());

        add(builder
                .setGroupId("net{}kyori")
                .setArtifactId("adventure-platform-bukkit")
                .setVersion("4.3.4")
                .setVerbose(true)
                .setSilent(false)
                .build());

        add(builder
                .setGroupId("net{}kyori")
                .setArtifactId("adventure-text-minimessage")
                .setVersion("4.17.0")
                .setVerbose(true)
                .setSilent(false)
                .build());

        add(builder
                .setGroupId("net{}kyori")
                .setArtifactId("adventure-text-serializer-plain")
                .setVersion("4.21.0")
                .setVerbose(true)
                .setSilent(false)
                .build());
    }
}
