// Stand-in for Minecraft's PlayerInventory (Minecraft is not served here): 36 slots.
package net.minecraft;

public class class_1661 {
    private static final int MAX_STACK = 64;
    private final class_1799[] slots = new class_1799[36];

    public class_1661() {
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new class_1799(null, 0);
        }
    }

    public int method_5439() {
        return slots.length;
    }

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5431() {
    }

    // Adds items to matching stacks, then to empty slots; returns how many did not fit
    int insert(class_1792 item, int count) {
        for (int i = 0; i < slots.length && count > 0; i++) {
            if (slots[i].method_7960()) {
                slots[i] = new class_1799(item, 0);
            }
            if (slots[i].method_31574(item)) {
                int added = Math.min(count, MAX_STACK - slots[i].count);
                slots[i].count += added;
                count -= added;
            }
        }
        return count;
    }
}
