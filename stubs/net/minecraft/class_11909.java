// Stand-in for Minecraft's Click (Minecraft is not served here).
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int comp_4800) {
}
