// Stand-in for WorldEdit's com.sk89q.worldedit.util.Location: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldedit.util;

public record Location(String world, double x, double y, double z) {
}
