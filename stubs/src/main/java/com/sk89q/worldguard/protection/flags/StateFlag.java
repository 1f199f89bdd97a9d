// Stand-in for WorldGuard's com.sk89q.worldguard.protection.flags.StateFlag: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard.protection.flags;

public record StateFlag(String name) {
}
