// Stand-in for Minecraft's ScreenHandler (Minecraft is not served here): no client view of the inventory to update.
package net.minecraft;

public class class_1703 {
    public void method_7623() {
    }
}
