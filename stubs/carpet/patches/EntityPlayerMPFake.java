// Stand-in for Carpet's fake player (Carpet is not served here).
package carpet.patches;

import net.minecraft.class_12096;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class EntityPlayerMPFake extends class_3222 {
    public EntityPlayerMPFake(MinecraftServer server, String name) {
        super(server, name, new class_12096(0));
    }
}
