// Stand-in for the game server's living entity class, written for this mod's build; not the host's code.
package net.minecraft;

public class class_1309 extends class_1297 {
}
