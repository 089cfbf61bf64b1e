// Stand-in for Minecraft's PermissionSet (Minecraft is not served here): a permission level, 4 being the owners'.
package net.minecraft;

public record class_12096(int level) {
    public static final class_12096 field_63208 = new class_12096(4);
}
