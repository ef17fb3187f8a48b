/*
 * Builds a two-line row for editing a float: a label and text box on top, a 0 to 100 SeekBar
 * beneath, and the same hover fade as the checkmark rows. The value is kept either as hundredths
 * in valueInt, clamped to the range, or, when custom values are allowed, as the raw customValue,
 * with valueInt as a clamped copy for the slider. Slider drags write the value and the text, typed
 * text is parsed and passed through setValue, and setValue updates both text and slider. The
 * fromSlider flag keeps each path from re-entering the text watcher, and only drags and typed
 * values notify the listener.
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

@Environment(EnvType.CLIENT)
public class CompactFloatSliderRow extends LinearLayout {
    private static final int HOVER_COLOR_RGB = 0x2a4a6e;
    private static final int HOVER_ALPHA_MAX = 24;
    private static final int HOVER_STEPS = 12;
    private static final int HOVER_STEP_MS = 5;
    /**
     * Two decimal places: 1.25 is stored as 125. Values are rounded to the nearest hundredth, so
     * 0.999 becomes 100.
     */
    private static final int SCALE = 100;

    private final SeekBar slider;
    private final EditText valueEdit;
    private final GradientDrawable rowBg;
    private Runnable hoverRunnable;
    /**
     * Bounds are kept in hundredths and truncated toward zero, so a min of 0.005 gives 0 and a max
     * of 2.5 gives 250.
     */
    private final int minInt;
    private final int maxInt;
    /**
     * Value in hundredths; in custom mode it is only a clamped copy for the slider, since getValue
     * then reads customValue.
     */
    private int valueInt;
    private final boolean allowCustomValues;
    /**
     * Unclamped value used when allowCustomValues is set; otherwise it is kept equal to valueInt /
     * 100.
     */
    private float customValue;
    /**
     * True while a slider drag or typed value writes the text, so the text watcher skips it.
     */
    private boolean fromSlider = false;
    /**
     * Null means changes are not reported.
     */
    private FloatSliderRow.OnFloatValueChangeListener listener;

    public CompactFloatSliderRow(@NonNull Context context, @NonNull String labelText, float min, float max, float initialValue) {
        this(context, labelText, min, max, initialValue, false);
    }

    public CompactFloatSliderRow(@NonNull Context context, @NonNull String labelText, float min, float max, float initialValue, boolean allowCustomValues) {
        super(context);
        this.allowCustomValues = allowCustomValues;
        this.minInt = (int) (min * SCALE);
        this.maxInt = (int) (max * SCALE);
        // Custom mode keeps initialValue as given and truncates the clamped copy, while clamped
        // mode rounds. With min 0, max 2 and 1.257, clamped mode stores 126 (1.26); custom mode
        // keeps 1.257 with valueInt 125.
        if (allowCustomValues) {
            this.customValue = initialValue;
            this.valueInt = (int) (Math.max(min, Math.min(max, initialValue)) * SCALE);
        } else {
            this.valueInt = Math.max(minInt, Math.min(maxInt, Math.round(initialValue * SCALE)));
            this.customValue = valueInt / (float) SCALE;
        }

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = dp(10);
        setPadding(pad, pad, pad, pad);

        rowBg = new GradientDrawable();
        rowBg.setColor(0x00000000);
        rowBg.setCornerRadius(dp(6));
        setBackground(rowBg);

        setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) startHoverAnimation(true);
            else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) startHoverAnimation(false);
            // Hover events are reported as not consumed.
            return false;
        });

        // Top row: label and value input
        LinearLayout topRow = new LinearLayout(context);
        topRow.setOrientation(HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView label = new TextView(context);
        label.setText(labelText);
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(15);
        topRow.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        valueEdit = new EditText(context);
        // This text is set before the watcher is added below, so it does not run afterTextChanged.
        valueEdit.setText(formatValue(getValue()));
        valueEdit.setMinWidth(dp(52));
        GradientDrawable editBg = new GradientDrawable();
        editBg.setColor(0xFF0A1219);
        editBg.setCornerRadius(dp(4));
        valueEdit.setBackground(editBg);
        valueEdit.setPadding(dp(6), dp(4), dp(6), dp(4));
        valueEdit.setTextSize(15);
        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Skips edits made by the code itself: slider sync, or setValue's text, which
                // already shows the value.
                if (fromSlider || s.toString().equals(formatValue(getValue()))) return;
                try {
                    // Empty text, a lone "-" or other unparsable input throws and is ignored,
                    // leaving the value unchanged; "1." parses as 1.
                    float v = Float.parseFloat(s.toString());
                    // While this is set, setValue leaves the typed text as it is, so a part-typed
                    // number such as "1." or one below the minimum can be typed on
                    fromSlider = true;
                    try {
                        setValue(v);
                        updateSliderProgressFromValue();
                        if (listener != null) listener.onValueChanged(getValue());
                    } finally {
                        fromSlider = false;
                    }
                } catch (NumberFormatException ignored) {}
            }
        });
        topRow.addView(valueEdit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(topRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Slider
        slider = new SeekBar(context);
        // Progress is a percentage of the range, whatever the range's size.
        slider.setMax(100);
        // Places the thumb at the initial value before the change listener exists, so no change is
        // reported.
        updateSliderProgressFromValue();
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code, as in updateSliderProgressFromValue, arrives with
                // fromUser false and is ignored, so neither text nor listener is touched.
                if (!fromUser) return;
                // Set so that the setText below is skipped by the text watcher.
                fromSlider = true;
                float min = minInt / (float) SCALE;
                float max = maxInt / (float) SCALE;
                // With min 0 and max 2, progress 37 gives v 0.74 in custom mode and valueInt 0 +
                // 37 * 200 / 100 = 74 in clamped mode. The integer division truncates, so min 0,
                // max 0.5 and progress 33 give 16 (0.16).
                float v = min + (progress / 100f) * (max - min);
                if (allowCustomValues) {
                    customValue = v;
                } else {
                    valueInt = minInt + (progress * (maxInt - minInt) / 100);
                }
                valueEdit.setText(formatValue(getValue()));
                // Slider drags and typed values notify the listener; setValue does not.
                if (listener != null) listener.onValueChanged(getValue());
                fromSlider = false;
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        LayoutParams sliderLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        sliderLp.topMargin = dp(2);
        addView(slider, sliderLp);
    }

    /**
     * Returns early while slider is still unassigned during construction. With min 0 and max 2, a
     * value of 0.5 gives progress 25. A zero range puts the thumb at 50, and custom values outside
     * the range pin it at 0 or 100.
     */
    private void updateSliderProgressFromValue() {
        if (slider == null) {
            return;
        }
        float v = getValue();
        float min = minInt / (float) SCALE;
        float max = maxInt / (float) SCALE;
        float range = max - min;
        int progress = range == 0 ? 50 : (int) (((v - min) / range) * 100f);
        progress = Math.max(0, Math.min(100, progress));
        slider.setProgress(progress);
    }

    /**
     * For example, 3.0 gives "3", 1.5 gives "1.50", and 12.34 gives "12.3".
     */
    private String formatValue(float v) {
        // Whole numbers show no decimals; below 10 two decimals are shown, and above that one.
        // Locale.ROOT keeps the decimal point that parseFloat reads back.
        if (v == (int) v) return String.valueOf((int) v);
        if (Math.abs(v) < 10) return String.format(Locale.ROOT, "%.2f", v);
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /**
     * Alpha goes from 0 to 22 on enter and from 24 to 0 on exit, 5 ms a frame; a new call removes
     * the chain still posted.
     */
    private void startHoverAnimation(boolean enter) {
        if (hoverRunnable != null) { removeCallbacks(hoverRunnable); hoverRunnable = null; }
        final int[] step = {enter ? 0 : HOVER_STEPS};
        hoverRunnable = () -> {
            int alpha = (step[0] * HOVER_ALPHA_MAX) / HOVER_STEPS;
            rowBg.setColor((alpha << 24) | HOVER_COLOR_RGB);
            if (enter) { step[0]++; if (step[0] < HOVER_STEPS) postDelayed(hoverRunnable, HOVER_STEP_MS); }
            else { step[0]--; if (step[0] >= 0) postDelayed(hoverRunnable, HOVER_STEP_MS); }
        };
        post(hoverRunnable);
    }

    /**
     * In custom mode this can lie outside min..max, since only valueInt is clamped.
     */
    public float getValue() { return allowCustomValues ? customValue : valueInt / (float) SCALE; }

    /**
     * Clamped mode rounds to hundredths and clamps; custom mode keeps v and clamps only the
     * slider copy. The listener is not called, and text being typed is not rewritten.
     */
    public void setValue(float v) {
        if (allowCustomValues) {
            customValue = v;
            // With max 2, setValue(5) in custom mode keeps 5 as the value and 200 for the slider,
            // which then sits at 100.
            valueInt = (int) (Math.max(minInt / (float) SCALE, Math.min(maxInt / (float) SCALE, v)) * SCALE);
        } else {
            valueInt = Math.max(minInt, Math.min(maxInt, Math.round(v * SCALE)));
            customValue = valueInt / (float) SCALE;
        }
        if (valueEdit != null && !fromSlider) valueEdit.setText(formatValue(getValue()));
        if (slider != null) {
            updateSliderProgressFromValue();
        }
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnValueChangeListener(FloatSliderRow.OnFloatValueChangeListener l) { this.listener = l; }
}
