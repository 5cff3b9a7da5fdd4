// Stand-in for the game server's NBT list, written for this mod's build; not the host's code.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
}
