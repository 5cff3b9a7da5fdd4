// Stand-in for the game server's registry keys, written for this mod's build; not the host's code.
package net.minecraft;

public final class class_7924 {
    /** The key of the registry of worlds. */
    public static final class_5321<?> field_41223 = new class_5321<>(
            class_2960.method_60655("minecraft", "root"), class_2960.method_60655("minecraft", "dimension"));
}
