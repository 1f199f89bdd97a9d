// Stand-in for WorldGuard's com.sk89q.worldguard.LocalPlayer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard;

public record LocalPlayer(String name) {
}
