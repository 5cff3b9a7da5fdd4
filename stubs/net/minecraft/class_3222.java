// Stand-in for the game server's connected player, written for this mod's build; not the host's code.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final String name;

    public class_3222(String name) {
        this.name = name;
    }

    /** Shows a chat line to this player; here it is printed. */
    public void method_7353(class_2561 text, boolean overlay) {
        System.out.println("[chat to " + name + "] " + text);
    }
}
