// Stand-in for Bukkit's org.bukkit.permissions.PermissionDefault: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.permissions;

import java.util.Locale;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return switch (this) {
            case TRUE -> true;
            case FALSE -> false;
            case OP -> op;
            case NOT_OP -> !op;
        };
    }

    public static PermissionDefault getByName(String name) {
        return switch (name.toLowerCase(Locale.ROOT).replaceAll("[^a-z!]", "")) {
            case "t", "true" -> TRUE;
            case "f", "false" -> FALSE;
            case "op", "isop", "operator", "isoperator", "admin", "isadmin" -> OP;
            case "!op", "notop", "!operator", "notoperator", "!admin", "notadmin" -> NOT_OP;
            default -> null;
        };
    }
}
