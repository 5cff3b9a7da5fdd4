// Stand-in for the game server's server-side world, written for this mod's build; not the host's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final class_26 savedData;
    private final List<class_1297> entities = new ArrayList<>();

    public class_3218(class_5321<class_1937> key, class_26 savedData) {
        super(key);
        this.savedData = savedData;
    }

    public class_26 method_17983() {
        return savedData;
    }

    /** The world's entities; the host adds to it. */
    public List<class_1297> method_27909() {
        return entities;
    }
}
