// Stand-in for Minecraft's Item (Minecraft is not served here).
package net.minecraft;

public class class_1792 {
}
