/*
 * Shows a modal name prompt over a darkening overlay and saves the current config under the typed
 * name. The constructor builds a centred card with a title, a filename box, a hidden error line
 * and Cancel and Save buttons, then posts an open animation that fades and scales the card in.
 * Save runs trySave, which checks the name, picks the viewmodel or mod-config save by configType
 * and, on success, calls onSaved and then dismissWithAnimation. Cancel, a click on the overlay and
 * a successful save all start the same close animation, whose last frame removes the popup from
 * its parent and calls onDismiss.
 */
package com.norbeno.ui.widgets;

import com.norbeno.config.ConfigManager;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Modal popup for entering a config name when saving as a new file.
 */
@Environment(EnvType.CLIENT)
public class CreateConfigNamePopup extends FrameLayout {

    /**
     * The open and close animations each run ANIM_STEPS + 1 frames spread over ANIM_MS, so 220 /
     * 20 = 11 ms lie between frames.
     */
    private static final int ANIM_STEPS = 20;
    private static final int ANIM_MS = 220;

    /**
     * Chooses both the title and the save target; any value other than "viewmodel" is handled as
     * game options.
     */
    private final String configType;
    private final View overlay;
    private final RoundedCard card;
    private final EditText nameEdit;
    private final TextView errorText;

    /**
     * Callbacks set by the owner; either may stay null, in which case it is skipped.
     */
    private Consumer<String> onSaved;
    private Runnable onDismiss;
    /**
     * Set on the first close request and never cleared, so further Cancel or overlay clicks during
     * the close animation do not schedule a second set of frames.
     */
    private boolean dismissing;

    public CreateConfigNamePopup(@NonNull Context context, String configType) {
        super(context);
        // A null type falls back to "game_options", which gets the game options title and save
        // path.
        this.configType = configType != null ? configType : "game_options";

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        overlay = new View(context);
        GradientDrawable overlayBg = new GradientDrawable();
        overlayBg.setColor(0xCC000000);
        overlay.setBackground(overlayBg);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A click on the dimmed area around the card closes the popup the same way Cancel does.
        overlay.setOnClickListener(v -> dismissWithAnimation());
        overlay.setAlpha(0f);
        addView(overlay);

        int cardW = dp(440);
        int pad = dp(28);
        card = new RoundedCard(context, OceanTheme.PANEL_BG, dp(12));
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(cardW, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardLp.gravity = Gravity.CENTER;
        card.setLayoutParams(cardLp);
        card.setPadding(pad, pad, pad, pad);
        card.setClipChildren(true);
        card.setClipToPadding(true);
        // These start values match frame 0 of playOpenAnimation, so the card is not seen at full
        // size before the first frame.
        card.setAlpha(0f);
        card.setScaleX(0.92f);
        card.setScaleY(0.92f);
        // The pivot is in pixels, so it is set to the card's centre once the card has a size.
        card.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            v.setPivotX(v.getWidth() * 0.5f);
            v.setPivotY(v.getHeight() * 0.5f);
        });
        // An empty click listener makes the card take its own clicks, so a click inside the card
        // does not fall through to the overlay and close the popup.
        card.setOnClickListener(v -> { });

        LinearLayout cardInner = new LinearLayout(context);
        cardInner.setOrientation(LinearLayout.VERTICAL);
        cardInner.setClipChildren(true);
        cardInner.setClipToPadding(true);

        boolean isViewmodel = "viewmodel".equals(this.configType);
        String titleStr = isViewmodel ? "New viewmodel config" : "New game options config";
        TextView title = new TextView(context);
        title.setText(titleStr);
        title.setTextColor(OceanTheme.TEXT_PRIMARY);
        title.setTextSize(22f);
        title.setPadding(0, 0, 0, dp(12));
        cardInner.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        nameEdit = new EditText(context);
        nameEdit.setHint("filename.json");
        nameEdit.setTextSize(16f);
        nameEdit.setPadding(dp(14), dp(12), dp(14), dp(12));
        GradientDrawable editBg = new GradientDrawable();
        editBg.setColor(OceanTheme.CARD_BG);
        editBg.setCornerRadius(dp(10));
        nameEdit.setBackground(editBg);
        nameEdit.setTextColor(OceanTheme.TEXT_PRIMARY);
        nameEdit.setHintTextColor(OceanTheme.TEXT_SECONDARY);
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editLp.bottomMargin = dp(8);
        cardInner.addView(nameEdit, editLp);

        errorText = new TextView(context);
        errorText.setTextColor(0xFFE06060);
        errorText.setTextSize(13f);
        errorText.setPadding(0, 0, 0, dp(12));
        errorText.setVisibility(GONE);
        cardInner.addView(errorText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout btnRow = new LinearLayout(context);
        btnRow.setOrientation(LinearLayout.HORIZONTAL);
        btnRow.setGravity(Gravity.END);

        Button cancelBtn = new Button(context);
        cancelBtn.setText("Cancel");
        cancelBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
        cancelBtn.setTextSize(15f);
        cancelBtn.setPadding(dp(16), dp(12), dp(16), dp(12));
        GradientDrawable cancelBg = new GradientDrawable();
        cancelBg.setColor(OceanTheme.BUTTON_BG);
        cancelBg.setCornerRadius(dp(10));
        cancelBg.setStroke(dp(1), OceanTheme.BORDER);
        cancelBtn.setBackground(cancelBg);
        GuiUtils.addHoverAnimationsColorOnly(cancelBtn, cancelBg, OceanTheme.BUTTON_BG);
        cancelBtn.setOnClickListener(v -> dismissWithAnimation());
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLp.rightMargin = dp(12);
        btnRow.addView(cancelBtn, cancelLp);

        Button saveBtn = new Button(context);
        saveBtn.setText("Save");
        saveBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
        saveBtn.setTextSize(15f);
        saveBtn.setPadding(dp(20), dp(12), dp(20), dp(12));
        GradientDrawable saveBg = new GradientDrawable();
        saveBg.setColor(OceanTheme.ACCENT);
        saveBg.setCornerRadius(dp(10));
        saveBtn.setBackground(saveBg);
        GuiUtils.addHoverAnimationsColorOnly(saveBtn, saveBg, OceanTheme.ACCENT);
        saveBtn.setOnClickListener(v -> trySave());
        btnRow.addView(saveBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        cardInner.addView(btnRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        card.addView(cardInner);
        addView(card);

        // Runs after the constructor returns; playOpenAnimation holds the frame timing.
        post(this::playOpenAnimation);
    }

    /**
     * Reads and trims the typed text and rejects an empty name or a bare ".json". The name
     * returned by ConfigManager.ensureJsonExtension is the one that is saved and handed to
     * onSaved.
     */
    private void trySave() {
        String raw = nameEdit.getText() != null ? nameEdit.getText().toString() : "";
        String name = raw.trim();
        if (name.isEmpty() || name.equals(".json")) {
            showError("Enter a filename");
            return;
        }
        name = ConfigManager.ensureJsonExtension(name);
        // Hides an earlier error before the attempt, so it does not linger beside a new result.
        errorText.setVisibility(GONE);
        try {
            if ("viewmodel".equals(configType)) {
                ConfigManager.saveViewmodelConfigAs(name);
            } else {
                ConfigManager.saveModConfigAs(name);
            }
            // onSaved runs before the close animation starts, while the popup is still attached.
            if (onSaved != null) {
                onSaved.accept(name);
            }
            dismissWithAnimation();
        } catch (Exception e) {
            // Any exception from the save keeps the popup open and shows its message, or "Failed
            // to save" when the message is null.
            showError(e.getMessage() != null ? e.getMessage() : "Failed to save");
        }
    }

    private void showError(String msg) {
        errorText.setText(msg);
        errorText.setVisibility(VISIBLE);
    }

    /**
     * Schedules frames at 0, 11, ..., 220 ms that take overlay and card alpha from 0 to 1 and card
     * scale from 0.92 to 1; at step 10, t = 0.5 gives alpha 0.5 and scale 0.92 + 0.08 * 0.5 =
     * 0.96. A frame that runs after the popup has left its parent changes nothing.
     */
    private void playOpenAnimation() {
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = 0; i <= ANIM_STEPS; i++) {
            final int step = i;
            postDelayed(() -> {
                if (getParent() == null) return;
                float t = step / (float) ANIM_STEPS;
                overlay.setAlpha(t);
                card.setAlpha(t);
                float scale = 0.92f + (1.0f - 0.92f) * t;
                card.setScaleX(scale);
                card.setScaleY(scale);
            }, (long) i * stepMs);
        }
    }

    /**
     * Plays the open frames backwards: step i is posted at (20 - i) * 11 ms, so step 20 runs at
     * once and step 0 runs at 220 ms, where the card is back at alpha 0 and scale 0.92 and dismiss
     * is called.
     */
    public void dismissWithAnimation() {
        if (dismissing) return;
        dismissing = true;
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = ANIM_STEPS; i >= 0; i--) {
            final int step = i;
            postDelayed(() -> {
                if (getParent() == null) return;
                float t = step / (float) ANIM_STEPS;
                overlay.setAlpha(t);
                card.setAlpha(t);
                float scale = 0.92f + (1.0f - 0.92f) * t;
                card.setScaleX(scale);
                card.setScaleY(scale);
                if (step == 0) {
                    dismiss();
                }
            }, (long) (ANIM_STEPS - step) * stepMs);
        }
    }

    public void setOnSaved(Consumer<String> onSaved) {
        this.onSaved = onSaved;
    }

    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Removes the popup from its parent when it still has one, and calls onDismiss in either case.
     */
    private void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (onDismiss != null) {
            onDismiss.run();
        }
    }

    /**
     * Returning true consumes every touch that reaches the popup, so views beneath it get none
     * while it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
