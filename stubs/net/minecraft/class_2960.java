// Stand-in for the game server's "namespace:path" id, written for this mod's build; not the host's code.
package net.minecraft;

import java.util.Objects;
import java.util.regex.Pattern;

public final class class_2960 {
    private static final Pattern VALID = Pattern.compile("(?:[a-z0-9_.-]+:)?[a-z0-9_.\\-/]+");

    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** Parses "namespace:path" or a plain path under "minecraft"; null for a string that is no valid id. */
    public static class_2960 method_12829(String id) {
        if (!VALID.matcher(id).matches()) return null;
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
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
