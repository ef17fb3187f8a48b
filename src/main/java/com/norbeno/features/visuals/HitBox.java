package com.norbeno.features.visuals;

import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ColorPickerWidget;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.HitboxPreviewOverlay;
import com.norbeno.ui.widgets.ModuleRow;
import com.norbeno.ui.widgets.SettingsPopup;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * HitBox - Visual hitbox feature.
 * 
 * Configurable color, alpha, and hitbox size.
 */
@Environment(EnvType.CLIENT)
public final class HitBox {

    public static final String ID = "hitbox";
    public static final String NAME = "HitBox";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;

    // Color settings (ARGB)
    public static int red = 255;
    public static int green = 255;
    public static int blue = 255;
    public static int alpha = 255;

    // Size multiplier (0.5 - 3.0)
    public static float hitboxSize = 1.0f;

    private HitBox() {}

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);

        ModuleRow moduleRow = new ModuleRow(
                context,
                checkmark,
                NAME,
                HitBox::buildPopupWithRoot,
            popupRoot
        );

        container.addView(moduleRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
    
    /**
     * Build popup with access to popupRoot for preview functionality.
     */
    private static void buildPopupWithRoot(LinearLayout content, ViewGroup popupRoot) {
        var context = content.getContext();
        // Settings come first and the preview button is added last, so it always sits at the
        // bottom of the popup.
        buildSettingsContent(context, content);
        
        // Preview button (last)
        var rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = content.dp(4);
        rowLp.topMargin = content.dp(8);

        var previewBtn = GuiUtils.makeStaticButton(context, content, "Preview",
                content.dp(120));
        // The listener captures popupRoot so preview can later reopen this same popup on that
        // root.
        previewBtn.setOnClickListener(v -> enterPreview(popupRoot));
        content.addView(previewBtn, rowLp);
    }
    
    /**
     * Build the settings content (color picker, sliders, hint).
     */
    public static void buildSettingsContent(
            Context context,
            LinearLayout content
    ) {
        var rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = content.dp(4);
        
        // Color label
        var colorLabel = new TextView(context);
        colorLabel.setText("Color");
        colorLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        colorLabel.setTextSize(14);
        content.addView(colorLabel, rowLp);
        
        // Packs ARGB as 0xAARRGGBB, for example alpha 128 with white gives 0x80FFFFFF; components
        // must stay within 0 to 255 or they spill into neighbouring bytes.
        int previewColor = (alpha << 24) | (red << 16) | (green << 8) | blue;
        
        // Color picker
        var colorPicker = new ColorPickerWidget(context);
        colorPicker.setColor(previewColor);
        // Only RGB is taken from the picker; alpha is kept separately and changed only by the
        // alpha slider.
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
        // Truncates toward zero, so a slider value of 254.9 stores 254.
        alphaSlider.setOnValueChangeListener(v -> alpha = (int) v);
        content.addView(alphaSlider, rowLp);
        
        // Size slider
        var sizeSlider = new CompactFloatSliderRow(context, "Width (0.5\u20133)", 0.5f, 3.0f, hitboxSize);
        sizeSlider.setValue(hitboxSize);
        sizeSlider.setOnValueChangeListener(v -> hitboxSize = v);
        content.addView(sizeSlider, rowLp);
        
        // Hint text
        var hint = new TextView(context);
        hint.setText("Press F3+B in-game to see hitboxes.");
        hint.setTextColor(OceanTheme.TEXT_SECONDARY);
        hint.setTextSize(12);
        content.addView(hint, rowLp);
    }
    
    /**
     * Enter preview mode - hides main panel and shows preview overlay.
     */
    private static void enterPreview(ViewGroup popupRoot) {
        // Dismiss the current popup
        SettingsPopup.dismissCurrentPopup();
        
        // Get the main panel
        View mainPanel = popupRoot.getChildCount() > 0 ? popupRoot.getChildAt(0) : null;
        // Preview assumes the main panel is the first child of popupRoot; with no children it does
        // nothing, and the popup has already been dismissed.
        if (mainPanel == null) return;
        
        // Hide main panel
        mainPanel.setVisibility(View.GONE);
        
        // Enable transparent background mode
        BulgarianUtilsGuiState.setTransparentBackgroundMode(true);
        
        // On exit the overlay callback turns transparent mode off and rebuilds a fresh settings
        // popup, so the sliders reflect any changes.
        HitboxPreviewOverlay overlay = new HitboxPreviewOverlay(
                popupRoot.getContext(),
                mainPanel,
                () -> {
                    // Exit transparent mode
                    BulgarianUtilsGuiState.setTransparentBackgroundMode(false);
                    
                    // Reopen HitBox popup
                    openSettingsPopup(popupRoot);
                }
        );
        // The overlay is added on top of the hidden main panel and receives it so it can restore
        // it.
        popupRoot.addView(overlay);
    }
    
    /**
     * Open the HitBox settings popup.
     */
    public static void openSettingsPopup(ViewGroup popupRoot) {
        var popup = new SettingsPopup(popupRoot.getContext(), NAME);
        var content = popup.getContent();
        
        // Rebuilds from the static fields each time, so reopening always shows the current
        // settings.
        buildPopupWithRoot(content, popupRoot);
        
        popupRoot.addView(popup);
    }
}
