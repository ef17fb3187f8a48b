/*
 * Runs a live preview of the HitBox settings: while attached it hides the main panel, turns on
 * transparent background mode, forces HitBox.enabled on and calls method_3955(true) on the
 * class_898 from class_310.method_1551().method_1561(). The settings card filled by
 * HitBox.buildSettingsContent slides in from the left and the Back button from the right. Back, or
 * the exit runnable registered with BulgarianUtilsGuiState, runs exitWithAnimation, which slides
 * both out; exitPreview then undoes the attach steps, removes the overlay and calls onBack.
 */
package com.norbeno.ui.widgets;

import com.norbeno.features.visuals.HitBox;
import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.annotation.Nullable;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.NestedScrollView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_898;

/**
 * Transparent overlay without backdrop: Back button top right, HitBox settings top left.
 * Settings card and Back button slide in from top-left and top-right.
 */
@Environment(EnvType.CLIENT)
public class HitboxPreviewOverlay extends FrameLayout {

    /**
     * The open and close animations run 21 frames, 220 / 20 = 11 ms apart.
     */
    private static final int ANIM_STEPS = 20;
    private static final int ANIM_MS = 220;

    private final View mainPanel;
    private final Runnable onBack;
    private final RoundedCard card;
    private final Button backBtn;
    /** HitBox.enabled before the preview switched it on, given back on exit. */
    private boolean wasEnabled;

    public HitboxPreviewOverlay(@NonNull Context context,
                                @NonNull View mainPanel,
                                @Nullable Runnable onBack) {
        super(context);
        this.mainPanel = mainPanel;
        this.onBack = onBack;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With no background, the scene behind the overlay stays visible during the preview.
        setBackground(null);

        int pad = dp(12f);
        int margin = dp(16f);
        int cardW = dp(360f);
        int scrollH = dp(320f);

        card = new RoundedCard(context, OceanTheme.PANEL_BG, dp(10f));
        LayoutParams cardLp = new LayoutParams(cardW, LayoutParams.WRAP_CONTENT);
        cardLp.gravity = Gravity.TOP | Gravity.START;
        cardLp.leftMargin = margin;
        cardLp.topMargin = margin;
        card.setLayoutParams(cardLp);
        card.setPadding(pad, pad, pad, pad);
        // These start values match frame 0 of playOpenAnimation: invisible and 80 dp left of the
        // final place.
        card.setAlpha(0f);
        card.setTranslationX(-dp(80f));
        card.setPivotX(0f);
        card.setPivotY(0f);

        LinearLayout cardInner = new LinearLayout(context);
        cardInner.setOrientation(LinearLayout.VERTICAL);

        NestedScrollView scroll = new NestedScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        HitBox.buildSettingsContent(context, content);
        scroll.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The scroll view has a fixed 320 dp height, so long settings scroll inside the card
        // instead of making it taller.
        cardInner.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollH));

        card.addView(cardInner);
        addView(card);

        backBtn = new Button(context);
        backBtn.setText("← Back");
        backBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
        backBtn.setTextSize(15f);
        backBtn.setPadding(dp(16f), dp(10f), dp(16f), dp(10f));
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(OceanTheme.BUTTON_BG);
        btnBg.setCornerRadius(dp(8f));
        btnBg.setStroke(dp(1f), OceanTheme.BORDER);
        backBtn.setBackground(btnBg);
        backBtn.setOnClickListener(v -> exitWithAnimation());
        GuiUtils.addHoverAnimations(backBtn, btnBg);
        backBtn.setAlpha(0f);
        backBtn.setTranslationX(dp(80f));

        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backLp.gravity = Gravity.TOP | Gravity.END;
        backLp.rightMargin = margin;
        backLp.topMargin = margin;
        addView(backBtn, backLp);

        post(this::playOpenAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mainPanel.setVisibility(View.GONE);
        BulgarianUtilsGuiState.setTransparentBackgroundMode(true);
        BulgarianUtilsGuiState.setPreviewExitRunnable(this::exitWithAnimation);
        wasEnabled = HitBox.enabled;
        HitBox.enabled = true;
        class_898 dispatcher = class_310.method_1551().method_1561();
        if (dispatcher != null) {
            dispatcher.method_3955(true);
        }
    }

    /**
     * Takes card and button from alpha 0 to 1 and their offsets from 80 dp out to 0; at t = 0.5
     * the card sits 40 dp left of its place and the button 40 dp right of its place.
     */
    private void playOpenAnimation() {
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = 0; i <= ANIM_STEPS; i++) {
            final int step = i;
            postDelayed(() -> {
                if (getParent() == null) return;
                float t = step / (float) ANIM_STEPS;
                card.setAlpha(t);
                card.setTranslationX(-dp(80f) * (1f - t));
                backBtn.setAlpha(t);
                backBtn.setTranslationX(dp(80f) * (1f - t));
            }, (long) i * stepMs);
        }
    }

    /**
     * Clears the registered exit runnable first, then plays the open frames in reverse; step 0
     * runs at 220 ms and calls exitPreview.
     */
    public void exitWithAnimation() {
        BulgarianUtilsGuiState.clearPreviewExitRunnable();
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = ANIM_STEPS; i >= 0; i--) {
            final int step = i;
            postDelayed(() -> {
                // Frames that run after the overlay has left its parent change nothing and, on
                // step 0, do not call exitPreview.
                if (getParent() == null) return;
                float t = step / (float) ANIM_STEPS;
                card.setAlpha(t);
                card.setTranslationX(-dp(80f) * (1f - t));
                backBtn.setAlpha(t);
                backBtn.setTranslationX(dp(80f) * (1f - t));
                if (step == 0) {
                    exitPreview();
                }
            }, (long) (ANIM_STEPS - step) * stepMs);
        }
    }

    /**
     * Undoes onAttachedToWindow, then removes the overlay; onBack runs last, after the main panel
     * is visible again.
     */
    private void exitPreview() {
        mainPanel.setVisibility(View.VISIBLE);
        HitBox.enabled = wasEnabled;
        class_898 dispatcher = class_310.method_1551().method_1561();
        if (dispatcher != null) {
            dispatcher.method_3955(false);
        }
        BulgarianUtilsGuiState.setTransparentBackgroundMode(false);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (onBack != null) {
            onBack.run();
        }
    }

    /**
     * Consumes every touch that reaches the overlay so it does not pass to views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
