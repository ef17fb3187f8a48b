/*
 * Adds a toggleable module row whose checkbox writes the static enabled flag and whose popup edits
 * the static ARGB color through a color picker. addToGui builds the row and passes buildPopup to
 * ModuleRow as a callback, so the popup content is built later, inside whatever container
 * ModuleRow supplies. The checkbox and the picker both start from the current static values and
 * write straight back to them. Other code therefore reads enabled and color as shared global
 * state, and nothing here adds a change listener or a save step.
 */
package com.norbeno.features.visuals;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ColorPickerWidget;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class TotemParticles {

    public static final String ID = "totem_particles";
    public static final String NAME = "Totem Particles";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;
    /**
     * Packed as ARGB, with the top byte as alpha, so 0xFF here makes the default fully opaque.
     */
    public static int color = 0xFFFFAA00; // orange

    private TotemParticles() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        row.setChecked(enabled);
        // Whatever this row sets is what the other readers of enabled see on their next read.
        row.setOnCheckedChangeListener(checked -> enabled = checked);

        ModuleRow module = new ModuleRow(context, row, NAME, TotemParticles::buildPopup, popupRoot);
        container.addView(module, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void buildPopup(LinearLayout content) {
        var context = content.getContext();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This layout is used only by the label, giving it a 4 dp gap above the picker.
        lp.bottomMargin = content.dp(4);

        TextView colorLabel = new TextView(context);
        colorLabel.setText("Color");
        colorLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        colorLabel.setTextSize(14);
        content.addView(colorLabel, lp);

        ColorPickerWidget colorPicker = new ColorPickerWidget(context);
        // The current color is applied before the listener is attached, so an initial callback
        // from setColor has nothing to write to the static field.
        colorPicker.setColor(TotemParticles.color);
        colorPicker.setOnColorChangeListener(argb -> TotemParticles.color = argb);
        
        // The picker gets a fixed 140 dp height instead of wrapping its content, plus an 8 dp gap
        // below it.
        var pickerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, content.dp(140));
        pickerLp.bottomMargin = content.dp(8);
        content.addView(colorPicker, pickerLp);
    }
}
