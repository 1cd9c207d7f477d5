// Stand-in for the game's item: it only knows the field of class_1802 that holds it.
package net.minecraft;

public class class_1792 {
    private final String name;

    class_1792(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
