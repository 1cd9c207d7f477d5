// Stand-in for the game client: the one instance, with its text renderer and window.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041(854, 480);

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }
}
