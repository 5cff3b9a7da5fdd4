// Stand-in for the game server's command registry access, written for this mod's build; the mod only hands it on.
package net.minecraft;

public interface class_7157 {
}
