// Stand-in for the game's item stack: a stack of one item.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private final int count = 1;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
