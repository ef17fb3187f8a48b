package com.norbeno.features.visuals;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ColorPickerWidget;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * HitColor - Entity hit color and armor render feature.
 * 
 * Configurable color, alpha, and per-slot armor toggles
 * (helmet, chestplate, leggings, boots) for the hit overlay.
 */
@Environment(EnvType.CLIENT)
public final class HitColor {

    public static final String ID = "hitcolor";
    public static final String NAME = "HitColor";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;

    // Hit color settings (ARGB)
    public static int red = 255;
    public static int green = 0;
    public static int blue = 0;
    public static int alpha = 255;

    // Render on armor pieces - when hit, show colored overlay ON the item
    public static boolean renderOnHelmet = false;
    public static boolean renderOnChestplate = false;
    public static boolean renderOnLeggings = false;
    public static boolean renderOnBoots = false;

    private HitColor() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);

        ModuleRow moduleRow = new ModuleRow(
                context,
                checkmark,
                NAME,
                (content, root) -> buildSettingsContent(content),
                popupRoot
        );

        container.addView(moduleRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
    
    /**
     * Build the settings content (color picker, sliders, armor toggles).
     */
    public static void buildSettingsContent(LinearLayout content) {
        var context = content.getContext();
        var rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = content.dp(4);
        
        // Color label
        var colorLabel = new TextView(context);
        colorLabel.setText("Hit Color");
        colorLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        colorLabel.setTextSize(14);
        content.addView(colorLabel, rowLp);
        
        // Color picker
        int currentColor = (alpha << 24) | (red << 16) | (green << 8) | blue;
        var colorPicker = new ColorPickerWidget(context);
        colorPicker.setColor(currentColor);
        // Alpha is excluded here; the picker only updates the RGB fields and the alpha slider owns
        // alpha.
        colorPicker.setOnColorChangeListener(color -> {
            red = (color >> 16) & 0xFF;
            green = (color >> 8) & 0xFF;
            blue = color & 0xFF;
        });
        var pickerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, content.dp(120));
        pickerLp.bottomMargin = content.dp(8);
        content.addView(colorPicker, pickerLp);
        
        // Alpha slider
        var alphaSlider = new CompactFloatSliderRow(context, "Alpha (0\u2013255)", 0f, 255f, alpha);
        alphaSlider.setValue(alpha);
        // The cast truncates fractional slider values, so 127.6 becomes 127.
        alphaSlider.setOnValueChangeListener(v -> alpha = (int) v);
        content.addView(alphaSlider, rowLp);
        
        // Armor section label
        var armorLabelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        armorLabelLp.topMargin = content.dp(12);
        armorLabelLp.bottomMargin = content.dp(4);
        
        var armorLabel = new TextView(context);
        armorLabel.setText("Render ON Armor Pieces");
        armorLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        armorLabel.setTextSize(14);
        content.addView(armorLabel, armorLabelLp);
        
        // Description
        var armorDesc = new TextView(context);
        armorDesc.setText("Show colored overlay ON selected armor pieces when hit. Works on all players/mobs.");
        armorDesc.setTextColor(OceanTheme.TEXT_SECONDARY);
        armorDesc.setTextSize(12);
        content.addView(armorDesc, rowLp);
        
        // Armor slot toggles
        var helmetRow = new CheckmarkRow(context, "Helmet", renderOnHelmet);
        helmetRow.setChecked(renderOnHelmet);
        helmetRow.setOnCheckedChangeListener(checked -> renderOnHelmet = checked);
        content.addView(helmetRow, rowLp);
        
        var chestplateRow = new CheckmarkRow(context, "Chestplate", renderOnChestplate);
        chestplateRow.setChecked(renderOnChestplate);
        chestplateRow.setOnCheckedChangeListener(checked -> renderOnChestplate = checked);
        content.addView(chestplateRow, rowLp);
        
        var leggingsRow = new CheckmarkRow(context, "Leggings", renderOnLeggings);
        leggingsRow.setChecked(renderOnLeggings);
        leggingsRow.setOnCheckedChangeListener(checked -> renderOnLeggings = checked);
        content.addView(leggingsRow, rowLp);
        
        var bootsRow = new CheckmarkRow(context, "Boots", renderOnBoots);
        bootsRow.setChecked(renderOnBoots);
        bootsRow.setOnCheckedChangeListener(checked -> renderOnBoots = checked);
        content.addView(bootsRow, rowLp);
        
        // Hint text
        var hint = new TextView(context);
        hint.setText("Overlay shows ON TOP of armor when hit. Works on you, other players, and mobs.");
        hint.setTextColor(OceanTheme.TEXT_SECONDARY);
        hint.setTextSize(12);
        // The hint uses its own params with only a top margin, so it adds no bottom gap as the
        // last row.
        var hintLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = content.dp(8);
        content.addView(hint, hintLp);
    }
    
    /**
     * Check if hit color should be applied (module enabled).
     */
    public static boolean shouldApplyHitColor() {
        // Reports only the enabled flag; the color and armor toggles are read separately.
        return enabled;
    }
}
