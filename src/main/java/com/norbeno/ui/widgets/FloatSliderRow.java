/*
 * Edits one float between a minimum and a maximum through a text box and a 0-100 slider that are
 * kept in step. The value lives in valueInt as hundredths, clamped to minInt..maxInt, and getValue
 * divides it back out; typed text is parsed, clamped through setValue and pushed to the slider,
 * while slider drags rewrite the text. The fromSlider flag marks text written by a drag, so the
 * text watcher does not parse it back. The row background also fades a translucent tint in and out
 * on hover.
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
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.SeekBar;
import icyllis.modernui.widget.TextView;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Row with a label and an editable float box on top and a slider below.
 * Values are stored in hundredths (value*100).
 */
@Environment(EnvType.CLIENT)
public class FloatSliderRow extends LinearLayout {

    /**
     * Hover tint colour with zero alpha; startHoverAnimation ORs an alpha between 0 and
     * HOVER_ALPHA_MAX into the top byte.
     */
    private static final int HOVER_COLOR_RGB = 0x002A4A6E;
    private static final int HOVER_ALPHA_MAX = 24;
    private static final int HOVER_STEPS = 12;
    private static final int HOVER_STEP_MS = 5;

    private final TextView label;
    private final SeekBar slider;
    private final EditText valueEdit;
    private final GradientDrawable rowBg;
    /**
     * The hover frame currently scheduled, kept so a new hover event can cancel it.
     */
    private Runnable hoverRunnable;

    /** Fixed scale for slider and editbox; internal value is valueInt / SCALE. */
    private static final int SCALE = 100;
    private final int minInt;
    private final int maxInt;
    private int valueInt;
    private boolean fromSlider = false;
    private OnFloatValueChangeListener listener;

    public FloatSliderRow(@NonNull Context context, @NonNull String labelText,
                          float min, float max, float initialValue) {
        super(context);
        // The bounds are truncated to whole hundredths, while the initial value is rounded and
        // then clamped: min -1.5, max 2.5 and initial 3.0 give minInt -150, maxInt 250 and
        // valueInt 250.
        minInt = (int) (min * SCALE);
        maxInt = (int) (max * SCALE);
        valueInt = Math.round(initialValue * SCALE);
        valueInt = Math.max(minInt, Math.min(maxInt, valueInt));

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = dp(12f);
        setPadding(pad, pad, pad, pad);
        rowBg = new GradientDrawable();
        rowBg.setColor(0);
        rowBg.setCornerRadius(dp(8f));
        setBackground(rowBg);
        setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                startHoverAnimation(true);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                startHoverAnimation(false);
            }
            return false;
        });

        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        label = new TextView(context);
        label.setText(labelText);
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(14f);
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        topRow.addView(label, labelParams);

        valueEdit = new EditText(context);
        // Filled before the text watcher is added, so this first text is not parsed back.
        valueEdit.setText(formatValue(getValue()));
        valueEdit.setMinWidth(dp(56f));
        GradientDrawable editBg = new GradientDrawable();
        editBg.setColor(0xFF0A1219);
        editBg.setCornerRadius(dp(4f));
        valueEdit.setBackground(editBg);
        valueEdit.setPadding(dp(8f), dp(4f), dp(8f), dp(4f));
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // Text written by a slider drag is skipped; only typed text is parsed.
                if (fromSlider) return;
                try {
                    // Text that is not a number, such as a lone "-" while typing, throws and is
                    // ignored, which leaves the value and the slider as they were.
                    float v = Float.parseFloat(s.toString());
                    setValue(v);
                    // Maps the clamped value to progress with integer division: minInt -150,
                    // maxInt 250 and valueInt 50 give 200 * 100 / 400 = 50. The box keeps the text
                    // as typed even when the stored value was clamped.
                    slider.setProgress((valueInt - minInt) * 100 / (maxInt - minInt));
                    if (listener != null) listener.onValueChanged(getValue());
                } catch (NumberFormatException ignored) { }
            }
        });
        topRow.addView(valueEdit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(topRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Slider runs 0-100 across the min..max range.
        slider = new SeekBar(context);
        slider.setMax(100);
        slider.setProgress((valueInt - minInt) * 100 / (maxInt - minInt));
        // This listener updates only the value and the text; setOnValueChangeListener replaces it
        // with one that also notifies the listener.
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                fromSlider = true;
                // Reverses the progress mapping: progress 25 with minInt -150 and maxInt 250 gives
                // -150 + 25 * 400 / 100 = -50, shown as "-0.50".
                valueInt = minInt + (progress * (maxInt - minInt) / 100);
                valueEdit.setText(formatValue(getValue()));
                fromSlider = false;
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        LayoutParams sliderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sliderParams.topMargin = dp(4f);
        addView(slider, sliderParams);
    }

    /**
     * Whole numbers print without decimals and others with two, using Locale.ROOT so the decimal
     * separator is a dot: 2.0 gives "2" and 0.5 gives "0.50".
     */
    private String formatValue(float v) {
        if (v == (int) v) {
            return String.valueOf((int) v);
        }
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /**
     * Cancels any running fade and starts a new one from step 0 on enter or step 12 on exit; each
     * frame sets alpha to step * 24 / 12, so step 6 gives 12, and reposts itself every 5 ms while
     * the step stays in range.
     */
    private void startHoverAnimation(boolean enter) {
        if (hoverRunnable != null) {
            removeCallbacks(hoverRunnable);
            hoverRunnable = null;
        }
        final int[] step = { enter ? 0 : HOVER_STEPS };
        hoverRunnable = () -> {
            int alpha = (step[0] * HOVER_ALPHA_MAX / HOVER_STEPS);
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

    @Environment(EnvType.CLIENT)
    public interface OnFloatValueChangeListener {
        void onValueChanged(float value);
    }

    public float getValue() {
        return valueInt / (float) SCALE;
    }

    /**
     * Stores and clamps the value only; the slider and the text box are not updated here.
     */
    public void setValue(float v) {
        valueInt = Math.round(v * SCALE);
        valueInt = Math.max(minInt, Math.min(maxInt, valueInt));
    }

    /**
     * Replaces the slider listener set in the constructor with one that also reports each drag to
     * the new listener, after the text has been rewritten.
     */
    public void setOnValueChangeListener(OnFloatValueChangeListener listener) {
        this.listener = listener;
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) return;
                fromSlider = true;
                valueInt = minInt + (progress * (maxInt - minInt) / 100);
                valueEdit.setText(formatValue(getValue()));
                if (listener != null) listener.onValueChanged(getValue());
                fromSlider = false;
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override public void onStopTrackingTouch(SeekBar seekBar) { }
        });
    }
}
