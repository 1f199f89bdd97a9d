// Stand-in for Minecraft's net.minecraft.resources.Identifier: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.resources;

import java.util.Objects;
import lombok.Getter;

@Getter
public class Identifier {
    private final String namespace;
    private final String path;

    public Identifier(String namespace, String path) {
        if (!isValid(namespace, "[a-z0-9_.-]*") || !isValid(path, "[a-z0-9_./-]*"))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean isValid(String s, String regex) {
        return s != null && s.matches(regex);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    public static Identifier tryBuild(String namespace, String path) {
        try {
            return new Identifier(namespace, path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Identifier i && namespace.equals(i.namespace) && path.equals(i.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
