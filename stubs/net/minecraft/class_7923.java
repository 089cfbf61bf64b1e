// Stand-in for Minecraft's Registries (Minecraft is not served here): a handful of vanilla items.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    static {
        for (String item : new String[] {"stone", "dirt", "oak_log", "iron_ingot", "gold_ingot", "diamond", "emerald",
                "diamond_block", "emerald_block", "netherite_block"}) {
            field_41178.register("minecraft:" + item, new class_1792());
        }
    }
}
