// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.RegionContainer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class RegionContainer {
    private final List<Region> regions = new ArrayList<>();

    // regions.yml: <name>: {world: w, min: [x, y, z], max: [x, y, z], members: [names], flags: {build: deny, use: allow}}
    @SuppressWarnings("unchecked")
    public int load(Path file) throws IOException {
        regions.clear();
        if (!Files.exists(file)) return 0;
        Map<String, Map<String, Object>> all;
        try (Reader r = Files.newBufferedReader(file)) {
            all = new Yaml().load(r);
        }
        if (all == null) return 0;
        for (Map<String, Object> m : all.values()) {
            Map<String, Boolean> flags = new HashMap<>();
            ((Map<String, Object>) m.getOrDefault("flags", Map.of())).forEach((k, v) -> flags.put(k, String.valueOf(v).matches("(?i)allow|true")));
            regions.add(new Region(String.valueOf(m.get("world")), (List<Number>) m.get("min"), (List<Number>) m.get("max"),
                    Set.copyOf((List<String>) m.getOrDefault("members", List.of())), flags));
        }
        return regions.size();
    }

    /**
     * Unlike WorldGuard, whose queries look up regions when asked, this query holds a copy of the
     * list, so a later load() does not reach it.
     */
    public RegionQuery createQuery() {
        return new RegionQuery(List.copyOf(regions));
    }

    public record Region(String world, List<Number> min, List<Number> max, Set<String> members, Map<String, Boolean> flags) {
        boolean contains(Location l) {
            double[] p = {Math.floor(l.x()), Math.floor(l.y()), Math.floor(l.z())};
            for (int i = 0; i < 3; i++) {
                if (p[i] < min.get(i).doubleValue() || p[i] > max.get(i).doubleValue()) return false;
            }
            return world.equals(l.world());
        }
    }
}
