/*
 * Stand-in for Minecraft's renderer: it draws nothing. It keeps each fill, text and button of a
 * frame in screen coordinates (the pose applied), so that a run or a test can read what the frame
 * showed.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One thing drawn: kind is "fill", "text" or "button"; text is empty for a fill. */
    public record Drawn(String kind, String text, int x1, int y1, int x2, int y2, int color) {
        @Override
        public String toString() {
            return String.format("%s \"%s\" %d,%d to %d,%d colour %08X", kind, text, x1, y1, x2, y2, color);
        }
    }

    public final List<Drawn> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = pose.transformPosition(new Vector2f(x1, y1));
        Vector2f b = pose.transformPosition(new Vector2f(x2, y2));
        drawn.add(new Drawn("fill", "", Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        Vector2f a = pose.transformPosition(new Vector2f(x, y));
        Vector2f b = pose.transformPosition(new Vector2f(x + font.width(text), y + 9));
        drawn.add(new Drawn("text", text, Math.round(a.x), Math.round(a.y), Math.round(b.x), Math.round(b.y), color));
    }
}
