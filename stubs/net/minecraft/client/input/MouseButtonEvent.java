/* Stand-in for Minecraft's mouse button event: pointer position and button (0 is the left). */
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
