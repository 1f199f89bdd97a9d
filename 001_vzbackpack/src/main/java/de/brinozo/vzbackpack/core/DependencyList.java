package de.brinozo.vzbackpack.core;

import de.brinozo.vzbackpack.v0_19_1_alpha.DependencyBuilder;
import de.brinozo.vzbackpack.v0_19_1_alpha.Dependency;

import java.util.ArrayList;

class DependencyList extends ArrayList<Dependency> {
    final vzBackpack backpack;

    DependencyList(vzBackpack backpack) {
        super();
        this.backpack = backpack;

        DependencyBuilder builder = new DependencyBuilder();

        add(builder
                .setPattern("net{}kyori")
                .setPrefix("adventure-api")
                .setSuffix("4.16.0")
                .setVerbose(true)
                .setSilent(false)
                .build());

        add(builder
                .setPattern("net{}kyori")
                .setPrefix("adventure-platform-bukkit")
                .setSuffix("4.3.4")
                .setVerbose(true)
                .setSilent(false)
                .build());

        add(builder
                .setPattern("net{}kyori")
                .setPrefix("adventure-text-minimessage")
                .setSuffix("4.17.0")
                .setVerbose(true)
                .setSilent(false)
                .build());

        add(builder
                .setPattern("net{}kyori")
                .setPrefix("adventure-text-serializer-plain")
                .setSuffix("4.21.0")
                .setVerbose(true)
                .setSilent(false)
                .build());
    }
}
