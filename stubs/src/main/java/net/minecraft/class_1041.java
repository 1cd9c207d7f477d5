// Stand-in for the game's window: a real GLFW window with no graphics API, so it needs an X display.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    /** Its size is also the scaled screen size: the stand-in's GUI scale is 1. */
    public final int width;
    public final int height;
    private final long handle;

    class_1041(int width, int height) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: run under an X display (xvfb-run -a)");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        this.width = width;
        this.height = height;
        this.handle = GLFW.glfwCreateWindow(width, height, "Minecraft 1.21 stand-in", 0, 0);
    }

    public long method_4490() {
        return handle;
    }
}
