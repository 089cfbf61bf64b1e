// Stand-in for Minecraft's PersistentState (Minecraft is not served here).
package net.minecraft;

public abstract class class_18 {
    boolean dirty;

    public void method_80() {
        dirty = true;
    }
}
