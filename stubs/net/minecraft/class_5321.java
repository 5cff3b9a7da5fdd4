// Stand-in for the game server's registry key, written for this mod's build; not the host's code.
package net.minecraft;

public record class_5321<T>(class_2960 registry, class_2960 value) {

    /** The key of value in the registry that registryKey names. */
    public static <T> class_5321<T> method_29179(class_5321<?> registryKey, class_2960 value) {
        return new class_5321<>(registryKey.value(), value);
    }

    public class_2960 method_29177() {
        return value;
    }
}
