/*
 * Counts and removes items of one kind across every inventory slot of a player. consume checks the
 * total with count first, so it either removes the full amount or changes nothing, then drains
 * slots in index order.
 */
package com.welletra.cbot.util;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

public final class InventoryUtil {
    private InventoryUtil() {
    }

    public static boolean consumeOne(class_3222 player, class_1792 item) {
        return consume(player, item, 1);
    }

    public static boolean consume(class_3222 player, class_1792 item, int count) {
        if (count <= 0) {
            return true;
        }
        // This check is what makes removal all-or-nothing; without it, a short inventory would
        // lose items and still return false.
        if (count(player, item) < count) {
            return false;
        }

        class_1661 inventory = player.method_31548();
        int remaining = count;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (!stack.method_31574(item) || stack.method_7960()) {
                continue;
            }

            // For example, needing 5 from stacks of 3 then 4 takes 3, then 2, leaving 1 in the
            // second stack.
            int consumed = Math.min(remaining, stack.method_7947());
            stack.method_7934(consumed);
            remaining -= consumed;
            if (remaining == 0) {
                // Mark the inventory changed and sync it to the client
                inventory.method_5431();
                player.field_7512.method_7623();
                return true;
            }
        }

        return false;
    }

    public static int count(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        int total = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            class_1799 stack = inventory.method_5438(i);
            if (stack.method_31574(item) && !stack.method_7960()) {
                total += stack.method_7947();
            }
        }
        return total;
    }
}
