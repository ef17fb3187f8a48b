/*
 * Builds a vertical row holding a label, a numeric text field and a seek bar that all edit one
 * integer, kept clamped to [min, max]. The seek bar always runs from 0 to 100 and is mapped
 * linearly onto the range. Dragging it rewrites the field, and typing a number moves it; the
 * fromSlider flag stops the field's watcher from parsing text that the slider just wrote. Only
 * user-driven changes reach the change listener, and setValue changes the number without moving
 * either control. Hovering fades the row background in and out through a chain of posted
 * runnables.
 */
package com.norbeno.ui.widgets;

import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.SeekBar;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Horizontal slider with label + numeric text field.
 * Mousing over the widget gradually changes background color to the hover color, then back.
 */
@Environment(EnvType.CLIENT)
public class SliderRow extends LinearLayout {

    @FunctionalInterface
    public interface OnValueChangeListener {
        void onValueChanged(int value);
    }

    /** Hover background color (RGB). */
    private static final int HOVER_COLOR_RGB = 0x2a4a6e;
    /**
     * Hover alpha is step * HOVER_ALPHA_MAX / HOVER_STEPS, so each step adds 2 to the 0–255 alpha
     * byte, with frames HOVER_STEP_MS apart.
     */
    private static final int HOVER_ALPHA_MAX = 24;
    private static final int HOVER_STEPS = 12;
    private static final int HOVER_STEP_MS = 5;

    private final TextView label;
    private final SeekBar slider;
    private final EditText valueEdit;
    private final GradientDrawable rowBg;
    /**
     * The pending hover frame, kept so a new hover event can cancel the chain already running.
     */
    private Runnable hoverRunnable;
    private int min = 0, max = 100, value = 50;
    /**
     * This flag guards the text watcher so that text written by the slider is not parsed back. The
     * constructor's first setText comes before the watcher is added.
     */
    private boolean fromSlider = false;
    private OnValueChangeListener listener;

    public SliderRow(@NonNull Context context, @NonNull String labelText) {
        this(context, labelText, 0, 100, 50);
    }

    /**
     * max must differ from min, since the progress mapping divides by max - min. An initial value
     * outside the range is clamped: 150 with a range of 0–100 becomes 100.
     */
    public SliderRow(@NonNull Context context, @NonNull String labelText, int min, int max, int initialValue) {
        super(context);
        this.min = min;
        this.max = max;
        this.value = Math.max(min, Math.min(max, initialValue));

        setOrientation(VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);
        rowBg = new GradientDrawable();
        rowBg.setColor(0x00000000);
        rowBg.setCornerRadius(dp(8));
        setBackground(rowBg);
        // Returning false leaves the hover event unhandled for further processing while the
        // background animation runs.
        setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
                startHoverAnimation(true);
            else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
                startHoverAnimation(false);
            return false;
        });

        // Top row: label + number edit
        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        label = new TextView(context);
        label.setText(labelText);
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(14);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        topRow.addView(label, labelParams);

        valueEdit = new EditText(context);
        valueEdit.setText(String.valueOf(value));
        valueEdit.setMinWidth(dp(48));
        GradientDrawable editBg = new GradientDrawable();
        editBg.setColor(0xFF0A1219);
        editBg.setCornerRadius(dp(4));
        valueEdit.setBackground(editBg);
        valueEdit.setPadding(dp(8), dp(4), dp(8), dp(4));
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Text set by the slider handlers is skipped, so it is not parsed back and the
                // listener is not fired a second time.
                if (fromSlider) return;
                try {
                    // Partial or empty input such as "" or "-" throws NumberFormatException and is
                    // ignored until it parses. Out-of-range numbers are clamped in value, but the
                    // field keeps the typed text: typing 500 with max 100 stores 100 while "500"
                    // stays shown.
                    int v = Integer.parseInt(s.toString());
                    setValue(v);
                    // A setProgress call from code is not a user change, so the slider handler
                    // returns early and does not rewrite the field. With min -2, max 6 and value
                    // 2, progress is (4 * 100) / 8 = 50.
                    slider.setProgress(((value - min) * 100) / (max - min));
                    if (listener != null) listener.onValueChanged(value);
                } catch (NumberFormatException ignored) { }
            }
        });
        topRow.addView(valueEdit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(topRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Slider
        slider = new SeekBar(context);
        slider.setMax(100);
        // Integer division truncates: with min 0, max 1000 and value 7, progress is 7 * 100 / 1000
        // = 0.
        slider.setProgress(((value - min) * 100) / (max - min));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as the text watcher's, are skipped here.
                if (!fromUser) return;
                fromSlider = true;
                // Mapping progress back also truncates, so with a range wider than 100 the slider
                // can reach only some values: min 0, max 200 and progress 51 give 102.
                setValue(min + (progress * (max - min)) / 100);
                valueEdit.setText(String.valueOf(value));
                fromSlider = false;
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        LinearLayout.LayoutParams sliderParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sliderParams.topMargin = dp(4);
        addView(slider, sliderParams);
    }

    /** Gradually animate background to/from hover color. */
    private void startHoverAnimation(boolean enter) {
        // Cancelling the pending frame first stops an enter chain and an exit chain from
        // interleaving on the same drawable.
        if (hoverRunnable != null) {
            removeCallbacks(hoverRunnable);
            hoverRunnable = null;
        }
        // A one-element array lets the lambda count steps. Enter runs steps 0 to 11 for alpha 0 to
        // 22; exit runs steps 12 down to 0 for alpha 24 to 0; frames are 5 ms apart.
        final int[] step = { enter ? 0 : HOVER_STEPS };
        hoverRunnable = () -> {
            int alpha = (step[0] * HOVER_ALPHA_MAX) / HOVER_STEPS;
            // The alpha is shifted into the top byte and ORed with the RGB, so step 6 gives alpha
            // 12 and the color 0x0C2a4a6e.
            rowBg.setColor((alpha << 24) | HOVER_COLOR_RGB);
            if (enter) {
                step[0]++;
                if (step[0] < HOVER_STEPS) postDelayed(hoverRunnable, HOVER_STEP_MS);
            } else {
                step[0]--;
                if (step[0] >= 0) postDelayed(hoverRunnable, HOVER_STEP_MS);
            }
        };
        post(hoverRunnable);
    }

    public int getValue() { return value; }

    /** Set value without firing change listener. */
    public void setValue(int v) {
        this.value = Math.max(min, Math.min(max, v));
    }

    /** Listen for user changes made with the slider or typed into the field. */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                fromSlider = true;
                setValue(min + (progress * (max - min)) / 100);
                valueEdit.setText(String.valueOf(value));
                if (listener != null) listener.onValueChanged(value);
                fromSlider = false;
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }
}
