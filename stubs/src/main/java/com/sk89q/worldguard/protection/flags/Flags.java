// Stand-in for WorldGuard's com.sk89q.worldguard.protection.flags.Flags: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BUILD = new StateFlag("build"), INTERACT = new StateFlag("interact"), USE = new StateFlag("use");
}
