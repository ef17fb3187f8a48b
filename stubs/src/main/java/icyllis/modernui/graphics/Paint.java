// Stand-in for Modern UI's Paint: keeps colour, stroke width and style; nothing is rendered.
package icyllis.modernui.graphics;

public class Paint {
    public static final int FILL = 0;
    public static final int STROKE = 1;

    private int color = 0xFFFFFFFF;
    private float strokeWidth;
    private int style = FILL;

    public static Paint obtain() {
        return new Paint();
    }

    /**
     * Empty in this stub, unlike Modern UI, which returns the paint to a pool.
     */
    public void recycle() {
    }

    public void setColor(int color) { this.color = color; }
    public void setStrokeWidth(float width) { this.strokeWidth = width; }
    public void setStyle(int style) { this.style = style; }

    @Override
    public String toString() {
        return String.format("#%08X %s", color, style == STROKE ? "stroke " + strokeWidth : "fill");
    }
}
