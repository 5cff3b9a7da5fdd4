// Stand-in for the game server's NBT element, written for this mod's build; not the host's code.
// Elements are written to and read from files with Java serialization.
package net.minecraft;

import java.io.Serializable;

public interface class_2520 extends Serializable {
}
