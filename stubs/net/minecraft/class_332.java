// Stand-in for Minecraft's DrawContext (Minecraft is not served here): draws no pixels, but records each text
// at the screen position of its centre, through JOML's matrix stack. Text whose ARGB colour has zero alpha is skipped.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    public final List<Drawn> drawn = new ArrayList<>();

    public record Drawn(String text, float x, float y, String note) {
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_25303(class_327 renderer, String text, int x, int y, int color) {
        if (color >>> 24 == 0) {
            return;
        }
        text(text, x, y, renderer.width(text), null);
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        if (color >>> 24 == 0) {
            return;
        }
        int width = renderer.width(text.getString());
        text(text.getString(), centerX - width / 2.0F, y, width, null);
    }

    void text(String text, float x, float y, int width, String note) {
        Vector2f centre = matrices.transformPosition(new Vector2f(x + width / 2.0F, y + class_327.LINE_HEIGHT / 2.0F));
        drawn.add(new Drawn(text, centre.x, centre.y, note));
    }
}
