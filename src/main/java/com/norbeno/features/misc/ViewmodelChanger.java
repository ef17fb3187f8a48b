/*
 * Stores viewmodel adjustments as public static fields and builds the UI that edits them:
 * position, rotation and scale triples, each with its own toggle, plus a change-swing flag.
 * addToGui registers a checkbox and a ModuleRow whose popup builder also receives the popup root,
 * which the Preview button needs. The settings stack a slider section limited to -2..6 and a
 * number section with no bounds passed, and both write the same fields. Preview dismisses the
 * popup and hides the main panel under a ViewmodelPreviewOverlay, whose close callback reopens the
 * same popup.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactCheckmarkRow;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.ModuleRow;
import com.norbeno.ui.widgets.SettingsPopup;
import com.norbeno.ui.widgets.ViewmodelPreviewOverlay;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * MISC: Viewmodel Changer - position, rotation offset, scale, change swing.
 * Position X/Y/Z, Rotation X/Y/Z, Scale X/Y/Z (each group toggleable), Change Swing boolean.
 */
@Environment(EnvType.CLIENT)
public final class ViewmodelChanger {
    public static final String ID = "viewmodel_changer";
    public static final String NAME = "Viewmodel Changer";
    public static final String CATEGORY = "MISC";

    /**
     * The module's master switch, set by the checkbox in addToGui; the group toggles below are
     * stored separately and it never changes them.
     */
    public static boolean enabled = false;

    /** Position (each group has own toggle). */
    public static boolean posEnabled = false;
    public static float posX = 0f, posY = 0f, posZ = 0f;

    /** Rotation. */
    public static boolean rotationEnabled = false;
    public static float rotationX = 0f, rotationY = 0f, rotationZ = 0f;

    /** Scale. */
    public static boolean scaleEnabled = false;
    /**
     * Scale defaults to 1 on each axis, while position and rotation default to 0.
     */
    public static float scaleX = 1f, scaleY = 1f, scaleZ = 1f;

    /** Change swing (default off). */
    public static boolean changeSwing = false;

    private ViewmodelChanger() {}

    /** Adds Viewmodel Changer to the GUI: checkbox row + popup with settings and Preview. */
    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        row.setChecked(enabled);
        row.setOnCheckedChangeListener(checked -> enabled = checked);

        // The two-argument builder passes the popup root on, so the Preview button can later reach
        // the main panel and host the overlay.
        ModuleRow module = new ModuleRow(context, row, NAME, ViewmodelChanger::buildPopupWithRoot, popupRoot);
        container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Popup content: Settings section (Sliders, Numbers, Change Swing) followed by a Preview button. */
    private static void buildPopupWithRoot(LinearLayout content, ViewGroup popupRoot) {
        Context context = content.getContext();
        buildSettingsContent(context, content);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);
        // The extra top margin separates the Preview button from the last settings row.
        lp.topMargin = content.dp(8);
        Button previewBtn = GuiUtils.makeStaticButton(context, content, "Preview", content.dp(120));
        // Captures popupRoot rather than content, because preview replaces the whole popup.
        previewBtn.setOnClickListener(v -> enterPreview(popupRoot));
        content.addView(previewBtn, lp);
    }

    /** Full settings: sliders section, numbers section and Change Swing as separate rows. */
    public static void buildSettingsContent(Context context, LinearLayout content) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        LinearLayout.LayoutParams sectionLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionLp.topMargin = content.dp(12);
        sectionLp.bottomMargin = content.dp(4);

        TextView slidersLabel = new TextView(context);
        slidersLabel.setText("Sliders (-2\u20136)");
        slidersLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        slidersLabel.setTextSize(16f);
        content.addView(slidersLabel, sectionLp);
        // Appends the three toggleable slider groups and, after them, a Change Swing row.
        buildSlidersOnlyContent(context, content);

        TextView numbersLabel = new TextView(context);
        numbersLabel.setText("Numbers (full range)");
        numbersLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        numbersLabel.setTextSize(16f);
        content.addView(numbersLabel, sectionLp);
        // The number rows always show, whatever the group toggles say. They are not linked to the
        // sliders: each starts from its field's value when it is built.
        buildNumbersOnlyContent(context, content);

        // buildSlidersOnlyContent has already added a Change Swing row, so the popup has two rows
        // bound to changeSwing, and neither updates the other's checkmark.
        CompactCheckmarkRow changeSwingRow = new CompactCheckmarkRow(context, "Change Swing", changeSwing);
        changeSwingRow.setChecked(changeSwing);
        changeSwingRow.setOnCheckedChangeListener(checked -> changeSwing = checked);
        content.addView(changeSwingRow, lp);
    }

    /** Sliders only (-2 to 6); when toggle off, slider group is hidden (GONE). */
    public static void buildSlidersOnlyContent(Context context, LinearLayout content) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        // Each group follows one pattern. The checkbox is synced before its listener is attached,
        // and the sliders start from the current fields. The group's visibility mirrors the toggle
        // both now and on every later change.
        CompactCheckmarkRow posEnable = new CompactCheckmarkRow(context, "Position", posEnabled);
        posEnable.setChecked(posEnabled);
        LinearLayout posSliderGroup = new LinearLayout(context);
        posSliderGroup.setOrientation(LinearLayout.VERTICAL);
        posSliderGroup.addView(makeSliderRow(context, content, "Pos X", posX, -2f, 6f, v -> posX = v), lp);
        posSliderGroup.addView(makeSliderRow(context, content, "Pos Y", posY, -2f, 6f, v -> posY = v), lp);
        posSliderGroup.addView(makeSliderRow(context, content, "Pos Z", posZ, -2f, 6f, v -> posZ = v), lp);
        // GONE rather than INVISIBLE, so a disabled group takes no layout space and the rows below
        // move up.
        posSliderGroup.setVisibility(posEnabled ? View.VISIBLE : View.GONE);
        posEnable.setOnCheckedChangeListener(checked -> {
            posEnabled = checked;
            posSliderGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        content.addView(posEnable, lp);
        // Added with default layout params, unlike the rows inside it, which carry the 4 dp bottom
        // margin.
        content.addView(posSliderGroup);

        CompactCheckmarkRow rotEnable = new CompactCheckmarkRow(context, "Rotation", rotationEnabled);
        rotEnable.setChecked(rotationEnabled);
        LinearLayout rotSliderGroup = new LinearLayout(context);
        rotSliderGroup.setOrientation(LinearLayout.VERTICAL);
        // Rotation shares the -2..6 slider range with position and scale; values outside it can
        // only be typed into the number rows, which get no range argument.
        rotSliderGroup.addView(makeSliderRow(context, content, "Rot X", rotationX, -2f, 6f, v -> rotationX = v), lp);
        rotSliderGroup.addView(makeSliderRow(context, content, "Rot Y", rotationY, -2f, 6f, v -> rotationY = v), lp);
        rotSliderGroup.addView(makeSliderRow(context, content, "Rot Z", rotationZ, -2f, 6f, v -> rotationZ = v), lp);
        rotSliderGroup.setVisibility(rotationEnabled ? View.VISIBLE : View.GONE);
        rotEnable.setOnCheckedChangeListener(checked -> {
            rotationEnabled = checked;
            rotSliderGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        content.addView(rotEnable, lp);
        content.addView(rotSliderGroup);

        CompactCheckmarkRow scaleEnable = new CompactCheckmarkRow(context, "Scale", scaleEnabled);
        scaleEnable.setChecked(scaleEnabled);
        LinearLayout scaleSliderGroup = new LinearLayout(context);
        scaleSliderGroup.setOrientation(LinearLayout.VERTICAL);
        // The scale sliders also reach down to -2, below the default of 1 and through 0.
        scaleSliderGroup.addView(makeSliderRow(context, content, "Scale X", scaleX, -2f, 6f, v -> scaleX = v), lp);
        scaleSliderGroup.addView(makeSliderRow(context, content, "Scale Y", scaleY, -2f, 6f, v -> scaleY = v), lp);
        scaleSliderGroup.addView(makeSliderRow(context, content, "Scale Z", scaleZ, -2f, 6f, v -> scaleZ = v), lp);
        scaleSliderGroup.setVisibility(scaleEnabled ? View.VISIBLE : View.GONE);
        scaleEnable.setOnCheckedChangeListener(checked -> {
            scaleEnabled = checked;
            scaleSliderGroup.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        content.addView(scaleEnable, lp);
        content.addView(scaleSliderGroup);

        CompactCheckmarkRow changeSwingRow = new CompactCheckmarkRow(context, "Change Swing", changeSwing);
        changeSwingRow.setChecked(changeSwing);
        changeSwingRow.setOnCheckedChangeListener(checked -> changeSwing = checked);
        content.addView(changeSwingRow, lp);
    }

    /** Numbers only (full range). */
    public static void buildNumbersOnlyContent(Context context, LinearLayout content) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        LinearLayout posNumGroup = new LinearLayout(context);
        posNumGroup.setOrientation(LinearLayout.VERTICAL);
        // makeNumberRow gets no min or max, unlike the sliders, and its callback writes the same
        // static field as the matching slider.
        posNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Pos X", posX, v -> posX = v), lp);
        posNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Pos Y", posY, v -> posY = v), lp);
        posNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Pos Z", posZ, v -> posZ = v), lp);
        content.addView(posNumGroup);

        LinearLayout rotNumGroup = new LinearLayout(context);
        rotNumGroup.setOrientation(LinearLayout.VERTICAL);
        rotNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Rot X", rotationX, v -> rotationX = v), lp);
        rotNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Rot Y", rotationY, v -> rotationY = v), lp);
        rotNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Rot Z", rotationZ, v -> rotationZ = v), lp);
        content.addView(rotNumGroup);

        LinearLayout scaleNumGroup = new LinearLayout(context);
        scaleNumGroup.setOrientation(LinearLayout.VERTICAL);
        scaleNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Scale X", scaleX, v -> scaleX = v), lp);
        scaleNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Scale Y", scaleY, v -> scaleY = v), lp);
        scaleNumGroup.addView(GuiUtils.makeNumberRow(context, content, "Scale Z", scaleZ, v -> scaleZ = v), lp);
        content.addView(scaleNumGroup);
    }

    private static CompactFloatSliderRow makeSliderRow(Context context, LinearLayout content, String label, float value,
            float min, float max, Consumer<Float> onValue) {
        CompactFloatSliderRow row = new CompactFloatSliderRow(context, label, min, max, value);
        row.setValue(value);
        // Wraps the Consumer so the slider's value is boxed to Float and passed on unchanged;
        // setValue runs first, before any listener exists.
        row.setOnValueChangeListener(v -> onValue.accept(v));
        return row;
    }

    /** Enters preview mode: dismisses popup, hides main panel, shows preview overlay for the panel. */
    private static void enterPreview(ViewGroup popupRoot) {
        // The popup is dismissed first, even when no main panel is found and the method returns
        // below.
        SettingsPopup.dismissCurrentPopup();
        // Takes popupRoot's first child as the main panel, so the panel must be added before any
        // popup or overlay.
        View mainPanel = popupRoot.getChildCount() > 0 ? popupRoot.getChildAt(0) : null;
        if (mainPanel == null) return;

        mainPanel.setVisibility(View.GONE);
        // Only the overlay's close callback below switches this back off.
        BulgarianUtilsGuiState.setTransparentBackgroundMode(true);

        ViewmodelPreviewOverlay overlay = new ViewmodelPreviewOverlay(
                popupRoot.getContext(),
                mainPanel,
                () -> {
                    BulgarianUtilsGuiState.setTransparentBackgroundMode(false);
                    openSettingsPopup(popupRoot);
                });
        // Added last, so it sits above the hidden panel as popupRoot's newest child.
        popupRoot.addView(overlay);
    }

    /** Opens the Viewmodel Changer settings popup (same content as module popup). */
    public static void openSettingsPopup(ViewGroup popupRoot) {
        SettingsPopup popup = new SettingsPopup(popupRoot.getContext(), NAME);
        // Uses the same builder as the module popup, so the reopened popup again carries a Preview
        // button.
        buildPopupWithRoot(popup.getContent(), popupRoot);
        // The popup is added to popupRoot after being filled, and index 0 stays the main panel, as
        // enterPreview expects.
        popupRoot.addView(popup);
    }
}
