// Stand-in for Minecraft's DataFixTypes (Minecraft is not served here): no data fixing is done.
package net.minecraft;

public enum class_4284 {
    field_19212
}
