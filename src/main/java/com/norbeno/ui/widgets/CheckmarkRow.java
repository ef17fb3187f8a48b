/*
 * Builds a full-width horizontal row with a label that takes the spare width and a Switch at the
 * right end. Its rounded background fades in a faint tint while the pointer hovers or a finger is
 * down. Hover and touch events both start the same fade, and each new fade cancels the one still
 * posted, so only one chain of frames writes the background color. The checked state lives only in
 * the Switch, and the row's getter, setter and listener adapter forward to it.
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
public class CheckmarkRow extends LinearLayout {
    private static final int HOVER_COLOR_RGB = 0x2a4a6e;
    /**
     * Each frame's alpha is step * 24 / 12, two units per step out of 255, so the tint stays
     * faint; frames are posted 5 ms apart.
     */
    private static final int HOVER_ALPHA_MAX = 24;
    private static final int HOVER_STEPS = 12;
    private static final int HOVER_STEP_MS = 5;

    private final TextView label;
    private final Switch toggle;
    private final GradientDrawable rowBg;
    /**
     * The fade chain currently posted, kept so that a new fade can remove it before it starts.
     */
    private Runnable hoverRunnable;

    public CheckmarkRow(@NonNull Context context, @NonNull String labelText) {
        this(context, labelText, false);
    }

    public CheckmarkRow(@NonNull Context context, @NonNull String labelText, boolean checked) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);

        rowBg = new GradientDrawable();
        rowBg.setColor(0x00000000);
        rowBg.setCornerRadius(dp(8));
        setBackground(rowBg);

        label = new TextView(context);
        label.setText(labelText);
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(14);
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        addView(label, labelParams);

        toggle = new Switch(context);
        toggle.setChecked(checked);
        addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setClickable(true);
        setFocusable(true);

        setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                startHoverAnimation(true);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                startHoverAnimation(false);
            }
            // Returning true marks hover events as handled by the row.
            return true;
        });

        // Ensure touch screens and hover on trackpads both trigger the subtle lighten
        setOnTouchListener((v, event) -> {
            // Returning false below lets the row's own touch handling still run, so taps still
            // reach it.
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                startHoverAnimation(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startHoverAnimation(false);
            }
            // Do not consume the event
            return false;
        });
    }

    /**
     * Each frame paints the alpha for its step, moves the step one way, and reposts itself through
     * the field until the range ends. Entering paints steps 0 to 11 (alpha 0 to 22) and then
     * stops. Leaving paints steps 12 down to 0 (alpha 24 to 0), so it ends fully transparent.
     */
    private void startHoverAnimation(boolean enter) {
        if (hoverRunnable != null) {
            // Removing the old chain first keeps an enter fade and an exit fade from taking turns
            // writing the color.
            removeCallbacks(hoverRunnable);
            hoverRunnable = null;
        }
        // A one-element array lets the lambda change its own counter; each call gets a fresh
        // counter.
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
     * Calling this again replaces the previous wrapper on the Switch, and a null listener leaves a
     * wrapper that ignores changes.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) listener.onCheckedChanged(isChecked);
        });
    }

    @Environment(EnvType.CLIENT)
    public interface OnCheckedChangeListener { void onCheckedChanged(boolean isChecked); }
}
