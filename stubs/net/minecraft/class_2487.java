// Stand-in for the game server's NBT compound, written for this mod's build; not the host's code.
// A missing or other-typed key reads as 0, "", false or an empty compound or list.
package net.minecraft;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    private final Map<String, Serializable> values = new LinkedHashMap<>();

    private <T> T get(String key, Class<T> type, T missing) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : missing;
    }

    public void method_10549(String key, double value) {
        values.put(key, value);
    }

    public double method_10574(String key) {
        return get(key, Double.class, 0.0);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public String method_10558(String key) {
        return get(key, String.class, "");
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public int method_10550(String key) {
        return get(key, Integer.class, 0);
    }

    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public boolean method_10577(String key) {
        return get(key, Boolean.class, false);
    }

    public void method_10566(String key, class_2520 element) {
        values.put(key, element);
    }

    public class_2487 method_10562(String key) {
        return get(key, class_2487.class, new class_2487());
    }

    /** The list under key; the element type that the caller names is not checked. */
    public class_2499 method_10554(String key, int elementType) {
        return get(key, class_2499.class, new class_2499());
    }

    /** A deep copy. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        values.forEach((key, value) -> copy.values.put(key, copy(value)));
        return copy;
    }

    private static Serializable copy(Serializable value) {
        if (value instanceof class_2487 compound) return compound.method_10553();
        if (value instanceof class_2499 list) {
            class_2499 copy = new class_2499();
            list.forEach(element -> copy.add((class_2520) copy(element)));
            return copy;
        }
        return value;
    }
}
