// Stand-in for Minecraft's ClientPlayerEntity (Minecraft is not served here): the chat it shows.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 {
    public final List<String> chat = new ArrayList<>();

    /**
     * Overlay messages land in chat too, unlike Minecraft.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        chat.add(message.getString());
    }
}
