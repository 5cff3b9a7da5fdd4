// Stand-in for the game server's 16-block section math, written for this mod's build; not the host's code.
package net.minecraft;

public class class_4076 {
    private static final long MASK = (1L << 21) - 1;

    /** The section coordinate of a block coordinate, floored, so -0.5 lies in section -1. */
    public static int method_32204(double coord) {
        return Math.floorDiv((int) Math.floor(coord), 16);
    }

    /** Packs a section position into one long, 21 bits an axis. */
    public static long method_18685(int x, int y, int z) {
        return (x & MASK) << 42 | (y & MASK) << 21 | (z & MASK);
    }
}
