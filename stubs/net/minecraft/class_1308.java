// Stand-in for the game server's mob class, written for this mod's build; not the host's code.
package net.minecraft;

public class class_1308 extends class_1309 {
}
