// Stand-in for the game server's command source, written for this mod's build; not the host's code.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final class_3218 world;
    private final class_243 position;
    private final int permissionLevel;

    /** position is where the command runs. */
    public class_2168(class_3218 world, class_243 position, int permissionLevel) {
        this.world = world;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3218 method_9225() {
        return world;
    }

    public class_243 method_9222() {
        return position;
    }

    /** Sends feedback to the source; here it is printed. */
    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) {
        System.out.println("[feedback] " + text.get());
    }
}
