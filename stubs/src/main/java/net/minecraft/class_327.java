// Stand-in for the game's text renderer: every character advances 6 pixels.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        return text.length() * 6;
    }
}
