// Stand-in for the game server's entity, written for this mod's build; not the host's code.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed;

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public boolean method_31481() {
        return removed;
    }

    /** Moves the entity, as the host does. */
    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Removes the entity from its world, as the host does. */
    public void remove() {
        removed = true;
    }
}
