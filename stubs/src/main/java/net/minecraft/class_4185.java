// Stand-in for the game's button: built with its label, bounds and press action; rendering records one line.
package net.minecraft;

import java.util.function.Consumer;

/**
 * Builder and button are one object here, unlike the game's separate builder class.
 */
public class class_4185 {
    /** Whether the button is shown. */
    public boolean field_22764 = true;
    private final class_2561 message;
    private final Consumer<class_4185> onPress;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean focused;

    private class_4185(class_2561 message, Consumer<class_4185> onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_4185 method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new class_4185(message, onPress);
    }

    public class_4185 method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public class_4185 method_46431() {
        return this;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public void method_46419(int y) {
        this.y = y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /**
     * Ignores field_22764, unlike the game's button, where a hidden button is never under the
     * mouse.
     */
    public boolean method_25405(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float tickDelta) {
        context.drawn.add("button " + message + " " + x + "," + y + " " + width + "x" + height);
    }

    public void press() {
        onPress.accept(this);
    }

    @Override
    public String toString() {
        return message.toString();
    }
}
