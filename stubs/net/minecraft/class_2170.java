// Stand-in for the game server's command manager, written for this mod's build; not the host's code.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    /** Where commands are registered. */
    public enum class_5364 {
        DEDICATED
    }
}
