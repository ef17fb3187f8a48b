package com.norbeno.ui.widgets;

import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Colour picker area: the hue runs across it, and from top to bottom the colour goes from white
 * through the full hue to black. A touch or drag picks the colour under it and reports it at once.
 * Colours are packed 0xAARRGGBB; the alpha byte given to setColor is the one reported.
 */
@Environment(EnvType.CLIENT)
public class ColorPickerWidget extends View {

    /** Cells the colour area is drawn in, across and down. */
    private static final int COLUMNS = 36;
    private static final int ROWS = 12;

    /** Picked position as fractions of the area: hue across, shade down (0 white, 0.5 full, 1 black). */
    private float hue = 0f;
    private float shade = 0.5f;
    private int alpha = 0xFF;
    private OnColorChangeListener listener;

    public ColorPickerWidget(@NonNull Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(OceanTheme.CARD_BG);
        bg.setCornerRadius(dp(6));
        bg.setStroke(dp(1), OceanTheme.BORDER);
        setBackground(bg);
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
    }

    private static int rgbAt(float hue, float shade) {
        // The upper half adds saturation to white, the lower half takes brightness down to black.
        return (shade < 0.5f ? Color.HSBtoRGB(hue, shade * 2f, 1f) : Color.HSBtoRGB(hue, 1f, (1f - shade) * 2f)) & 0xFFFFFF;
    }

    /** Shows the colour without calling the listener. */
    public void setColor(int argb) {
        alpha = argb >>> 24;
        float[] hsb = Color.RGBtoHSB((argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF, null);
        hue = hsb[0];
        shade = hsb[2] >= 1f ? hsb[1] / 2f : 1f - hsb[2] / 2f;
        postInvalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) { this.listener = listener; }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = Paint.obtain();
        float left = getPaddingLeft(), top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        for (int i = 0; i < COLUMNS; i++) {
            for (int j = 0; j < ROWS; j++) {
                paint.setColor(0xFF000000 | rgbAt((i + 0.5f) / COLUMNS, j / (ROWS - 1f)));
                canvas.drawRect(left + w * i / COLUMNS, top + h * j / ROWS,
                        left + w * (i + 1) / COLUMNS, top + h * (j + 1) / ROWS, paint);
            }
        }
        // Ring on the picked colour, dark on the light half and light on the dark half.
        paint.setStyle(Paint.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(shade < 0.5f ? 0xFF000000 : 0xFFFFFFFF);
        canvas.drawCircle(left + w * hue, top + h * shade, dp(5), paint);
        paint.setStyle(Paint.FILL);
        paint.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Positions past the edges pick the edge colour.
            float w = getWidth() - getPaddingLeft() - getPaddingRight();
            float h = getHeight() - getPaddingTop() - getPaddingBottom();
            hue = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / w));
            shade = Math.max(0f, Math.min(1f, (event.getY() - getPaddingTop()) / h));
            postInvalidate();
            if (listener != null) listener.onColorChanged(alpha << 24 | rgbAt(hue, shade));
        }
        return true;
    }

    public interface OnColorChangeListener { void onColorChanged(int argb); }
}
