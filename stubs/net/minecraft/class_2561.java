// Stand-in for Minecraft's Text (Minecraft is not served here): a plain literal text.
package net.minecraft;

import com.mojang.brigadier.Message;

public record class_2561(String getString) implements Message {
    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }
}
