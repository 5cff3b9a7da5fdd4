// Stand-in for the game server's registry lookup, written for this mod's build; the mod only hands it on.
package net.minecraft;

public interface class_7225 {

    interface class_7874 {
    }
}
