// Stand-in for the game server's player class, written for this mod's build; not the host's code.
package net.minecraft;

public class class_1657 extends class_1309 {
}
