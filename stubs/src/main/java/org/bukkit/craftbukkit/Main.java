// Stand-in for the Paper server's entry point (org.bukkit.craftbukkit.Main): not Paper, a plain stand-in server.
package org.bukkit.craftbukkit;

public class Main {
    public static void main(String[] args) {
    }
}
