// Stand-in for the game server's chat text, written for this mod's build; not the host's code.
package net.minecraft;

public final class class_2561 {
    private final String text;

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    /** The plain string. */
    @Override
    public String toString() {
        return text;
    }
}
