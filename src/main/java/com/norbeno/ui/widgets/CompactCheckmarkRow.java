/*
 * Builds the same label-and-Switch row as CheckmarkRow, but with 10 dp padding, 6 dp corners and
 * size 15 text, and the same hover fade of the background tint. Only hover events start the fade:
 * there is no touch listener, and the row is not made clickable or focusable. The label is a local
 * variable, so after construction the row keeps only the Switch and the background, and the
 * checked state lives in the Switch alone. Its listener setter reuses the callback interface
 * declared on CheckmarkRow.
 */
package com.norbeno.ui.widgets;

import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.Switch;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class CompactCheckmarkRow extends LinearLayout {
    private static final int HOVER_COLOR_RGB = 0x2a4a6e;
    private static final int HOVER_ALPHA_MAX = 24;
    private static final int HOVER_STEPS = 12;
    private static final int HOVER_STEP_MS = 5;

    private final Switch toggle;
    private final GradientDrawable rowBg;
    private Runnable hoverRunnable;

    public CompactCheckmarkRow(@NonNull Context context, @NonNull String labelText, boolean checked) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);

        rowBg = new GradientDrawable();
        rowBg.setColor(0x00000000);
        rowBg.setCornerRadius(dp(6));
        setBackground(rowBg);

        TextView label = new TextView(context);
        label.setText(labelText);
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(15);
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(label, labelParams);

        toggle = new Switch(context);
        toggle.setChecked(checked);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                startHoverAnimation(true);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                startHoverAnimation(false);
            }
            // Returning false reports hover events as not consumed by this listener.
            return false;
        });
    }

    /**
     * Entering paints alpha 0, 2, and so on up to 22 over 12 frames 5 ms apart. Leaving paints 24
     * down to 0 over 13 frames, so the last frame clears the tint.
     */
    private void startHoverAnimation(boolean enter) {
        if (hoverRunnable != null) {
            // The old chain is removed first so that only one counter drives the color.
            removeCallbacks(hoverRunnable);
            hoverRunnable = null;
        }
        // Each call gets a fresh counter, held in an array so the lambda can step it.
        final int[] step = {enter ? 0 : HOVER_STEPS};
        hoverRunnable = () -> {
            int alpha = (step[0] * HOVER_ALPHA_MAX) / HOVER_STEPS;
            rowBg.setColor((alpha << 24) | HOVER_COLOR_RGB);
            if (enter) {
                step[0]++;
                if (step[0] < HOVER_STEPS) {
                    postDelayed(hoverRunnable, HOVER_STEP_MS);
                }
            } else {
                step[0]--;
                if (step[0] >= 0) {
                    postDelayed(hoverRunnable, HOVER_STEP_MS);
                }
            }
        };
        post(hoverRunnable);
    }

    public boolean isChecked() { return toggle.isChecked(); }
    public void setChecked(boolean checked) { toggle.setChecked(checked); }

    /**
     * Setting a listener again replaces the previous wrapper, and a null listener leaves the
     * Switch with a wrapper that ignores changes.
     */
    public void setOnCheckedChangeListener(CheckmarkRow.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) listener.onCheckedChanged(isChecked);
        });
    }
}
