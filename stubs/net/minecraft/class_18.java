// Stand-in for the game server's saved data, written for this mod's build; not the host's code.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Supplier;

public abstract class class_18 {
    /** Read and cleared by class_26 when it saves. */
    boolean dirty;

    /** Writes this data into nbt. */
    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup);

    /** Marks this data to be written at the next save. */
    public void method_80() {
        dirty = true;
    }

    /** How to make new data and how to read it from a file; the third part is not used here. */
    public record class_8645<T extends class_18>(
            Supplier<T> maker, BiFunction<class_2487, class_7225.class_7874, T> reader, Object dataFixer) {
    }
}
