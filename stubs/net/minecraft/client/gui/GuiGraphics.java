// Stand-in for Minecraft's GuiGraphics, the renderer: it draws nothing, but writes one line for each box and text,
// with its corners passed through the pose, so that translation and scale show.
package net.minecraft.client.gui;

import java.util.function.Consumer;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphics {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Consumer<String> output;

    public GuiGraphics(Consumer<String> output) {
        this.output = output;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        output.accept("[HUD] box " + corners(x1, y1, x2, y2) + String.format(" #%08X", color));
    }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        output.accept("[HUD] text \"" + text + "\" " + corners(x, y, x + font.width(text), y + 9) + String.format(" #%08X", color));
    }

    private String corners(int x1, int y1, int x2, int y2) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        return Math.round(a.x) + "," + Math.round(a.y) + " to " + Math.round(b.x) + "," + Math.round(b.y);
    }
}
