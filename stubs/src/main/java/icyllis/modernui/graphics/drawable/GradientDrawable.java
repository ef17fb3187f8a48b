// Stand-in for Modern UI's GradientDrawable: keeps fill colour, corner radius and stroke; nothing is rendered.
package icyllis.modernui.graphics.drawable;

public class GradientDrawable extends Drawable {
    private int color;
    private float cornerRadius;
    private int strokeWidth;
    private int strokeColor;

    public void setColor(int argb) { this.color = argb; }
    public void setCornerRadius(float px) { this.cornerRadius = px; }

    public void setStroke(int widthPx, int argb) {
        this.strokeWidth = widthPx;
        this.strokeColor = argb;
    }
}
