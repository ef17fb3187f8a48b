package com.norbeno.features.visuals;

import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactCheckmarkRow;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.ItemScaleOverlay;
import com.norbeno.ui.widgets.ModuleRow;
import com.norbeno.ui.widgets.SettingsPopup;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * ItemScale - Scales rendered items.
 * 
 * When enabled, makes items bigger or smaller based on the scale slider.
 * 
 * Settings:
 * - Scale slider (0.1 - 5.0)
 * - Use custom item list toggle
 * - If custom mode, select specific items via the item picker overlay
 */
@Environment(EnvType.CLIENT)
public final class ItemScale {

    public static final String ID = "item_scale";
    public static final String NAME = "Item Scale";
    public static final String CATEGORY = "Visuals";

    public static boolean enabled = false;
    
    // Whether to use specific items only (false = scale all items)
    public static boolean useCustomScales = false;
    
    // Scale applied to all items, or only to selected items when useCustomScales = true
    public static float globalScale = 1.0f;
    
    // Set of item registry IDs that should be scaled (when useCustomScales = true)
    // Items not in the set keep normal size.
    public static final Set<String> selectedItems = new HashSet<>();

    private ItemScale() {}
    
    // ========================================================================
    // PUBLIC API
    // ========================================================================
    
    /**
     * Get the scale multiplier for rendering an item.
     * Returns 1.0f if the feature is disabled or item is not selected (in custom mode).
     */
    public static float getScaleForItem(String itemId) {
        // When disabled, every item renders at 1.0 regardless of the other settings.
        if (!enabled) return 1.0f;
        
        if (useCustomScales) {
            // Only scale selected items
            return selectedItems.contains(itemId) ? globalScale : 1.0f;
        } else {
            // Scale all items
            return globalScale;
        }
    }
    
    /**
     * Get the scale for an item identifier by converting it to an item ID string.
     */
    public static float getScaleForItem(class_2960 itemLoc) {
        // Uses the identifier's string form, so entries in selectedItems must use the same
        // namespace:path format to match.
        return getScaleForItem(itemLoc.toString());
    }

    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow checkmark = new CheckmarkRow(context, NAME, enabled);
        checkmark.setChecked(enabled);
        checkmark.setOnCheckedChangeListener(isChecked -> enabled = isChecked);

        ModuleRow moduleRow = new ModuleRow(
                context,
                checkmark,
                NAME,
                ItemScale::buildPopupWithRoot,
                popupRoot
        );

        container.addView(moduleRow, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
    }
    
    /**
     * Build popup with access to popupRoot for custom item selection.
     */
    private static void buildPopupWithRoot(LinearLayout content, ViewGroup popupRoot) {
        var context = content.getContext();
        var rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = content.dp(8);

        // Scale slider
        var scaleSlider = new CompactFloatSliderRow(context, "Scale (0.1\u20135.0)", 0.1f, 5.0f, globalScale);
        scaleSlider.setValue(globalScale);
        scaleSlider.setOnValueChangeListener(v -> globalScale = v);
        content.addView(scaleSlider, rowLp);

        // Custom mode toggle
        var customToggle = new CompactCheckmarkRow(context, "Only Scale Selected Items", useCustomScales);
        customToggle.setChecked(useCustomScales);
        // The listener is attached further down, after customItemsSection exists, because it
        // toggles that section's visibility.
        content.addView(customToggle, rowLp);
        
        // Custom item selection UI (shown only when useCustomScales=true)
        var customItemsSection = new LinearLayout(context);
        customItemsSection.setOrientation(LinearLayout.VERTICAL);
        
        // Description
        var desc = new TextView(context);
        desc.setText("Select items to scale. Unselected items stay at normal size.");
        desc.setTextColor(OceanTheme.TEXT_SECONDARY);
        desc.setTextSize(12);
        desc.setPadding(0, 0, 0, content.dp(8));
        customItemsSection.addView(desc, rowLp);
        
        // Add items button
        var addButton = GuiUtils.makeStaticButton(context, content, "Select Items...", content.dp(200));
        addButton.setOnClickListener(v -> enterItemPicker(popupRoot));
        customItemsSection.addView(addButton, rowLp);
        
        // Selected count display
        var countLabel = new TextView(context);
        updateItemCountText(countLabel);
        countLabel.setTextColor(OceanTheme.TEXT_SECONDARY);
        countLabel.setTextSize(13);
        countLabel.setPadding(0, content.dp(4), 0, 0);
        customItemsSection.addView(countLabel, rowLp);
        
        // Clear all button (if any items selected)
        if (!selectedItems.isEmpty()) {
            var clearButton = GuiUtils.makeStaticButton(context, content, "Clear All Selected Items", content.dp(200));
            clearButton.setOnClickListener(v -> {
                // Clearing empties the shared static set, then dismisses and rebuilds the popup so
                // the button and section reflect the empty state.
                selectedItems.clear();
                updateItemCountText(countLabel);
                // Reopen popup to refresh UI
                SettingsPopup.dismissCurrentPopup();
                openSettingsPopup(popupRoot);
            });
            var btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            btnLp.topMargin = content.dp(8);
            customItemsSection.addView(clearButton, btnLp);
        }
        
        // Initial visibility must match the stored flag before the listener takes over later
        // changes.
        customItemsSection.setVisibility(useCustomScales ? View.VISIBLE : View.GONE);
        customToggle.setOnCheckedChangeListener(checked -> {
            useCustomScales = checked;
            customItemsSection.setVisibility(checked ? View.VISIBLE : View.GONE);
        });

        content.addView(customItemsSection);
    }
    
    private static void updateItemCountText(TextView label) {
        int count = selectedItems.size();
        if (count == 0) {
            label.setText("No items selected yet.");
        } else {
            // Pluralises the label, for example 1 gives "1 item selected." and 3 gives "3 items
            // selected.".
            label.setText(count + " item" + (count == 1 ? "" : "s") + " selected.");
        }
    }
    
    /**
     * Enter the item picker overlay for item selection.
     */
    private static void enterItemPicker(ViewGroup popupRoot) {
        // Dismiss current popup
        SettingsPopup.dismissCurrentPopup();
        
        // Get main panel
        View mainPanel = popupRoot.getChildCount() > 0 ? popupRoot.getChildAt(0) : null;
        // Expects the main panel as popupRoot's first child; with none it returns after the popup
        // is already dismissed.
        if (mainPanel == null) return;
        
        // Hide main panel
        mainPanel.setVisibility(View.GONE);
        
        // Enable transparent mode
        BulgarianUtilsGuiState.setTransparentBackgroundMode(true);
        
        // On exit the callback clears transparent mode and reopens the settings popup, which
        // rebuilds the count label from selectedItems.
        var overlay = new ItemScaleOverlay(
                popupRoot.getContext(),
                mainPanel,
                () -> {
                    // Exit transparent mode
                    BulgarianUtilsGuiState.setTransparentBackgroundMode(false);
                    
                    // Reopen popup
                    openSettingsPopup(popupRoot);
                }
        );
        
        popupRoot.addView(overlay);
    }
    
    /**
     * Open the ItemScale settings popup.
     */
    public static void openSettingsPopup(ViewGroup popupRoot) {
        var popup = new SettingsPopup(popupRoot.getContext(), NAME);
        var content = popup.getContent();
        
        buildPopupWithRoot(content, popupRoot);
        
        popupRoot.addView(popup);
    }
}
