/*
 * Builds a full-screen overlay with no background. Two fixed-size cards sit side by side in the
 * top-left corner, and a back button sits in the top-right corner.
 * ViewmodelChanger.buildSlidersOnlyContent and buildNumbersOnlyContent fill the two cards'
 * scrolling columns. On attach the overlay registers exitWithAnimation with
 * BulgarianUtilsGuiState, and the back button calls the same method. Opening and exit each post 21
 * frames over 220 ms that fade the cards in from the left and the button from the right. The last
 * exit frame calls exitPreview, which sets the given main panel visible, detaches the overlay and
 * runs the back callback.
 */
package com.norbeno.ui.widgets;

import com.norbeno.features.misc.ViewmodelChanger;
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
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Full-screen transparent overlay on top of the GUI for Viewmodel Preview.
 * Shows two cards (Sliders and Numbers) and a back button.
 */
@Environment(EnvType.CLIENT)
public class ViewmodelPreviewOverlay extends FrameLayout {

    /**
     * Both animations use these: frames are 220 / 20 = 11 ms apart, with the last frame at 220 ms.
     */
    private static final int ANIM_STEPS = 20;
    private static final int ANIM_MS = 220;

    /**
     * exitPreview sets this to VISIBLE; the overlay changes it nowhere else.
     */
    private final View mainPanel;
    private final Runnable onBack;
    private final RoundedCard slidersCard;
    private final RoundedCard numbersCard;
    private final Button backBtn;

    public ViewmodelPreviewOverlay(@NonNull Context context, @NonNull View mainPanel, @Nullable Runnable onBack) {
        super(context);
        this.mainPanel = mainPanel;
        this.onBack = onBack;

        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no background, whatever is drawn underneath stays visible around and between the
        // cards.
        setBackground(null);

        int pad = dp(12);
        int margin = dp(16);
        int cardW = dp(280);
        int scrollH = dp(380);
        int gap = dp(12);

        // Row with two cards (no full-screen overlay so view stays visible)
        LinearLayout cardsRow = new LinearLayout(context);
        cardsRow.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams rowLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLp.gravity = Gravity.TOP | Gravity.START;
        rowLp.leftMargin = margin;
        rowLp.topMargin = margin;
        cardsRow.setLayoutParams(rowLp);
        // The row starts at frame 0 of the open animation, transparent and 80 dp to the left; the
        // back button likewise starts 80 dp to the right.
        cardsRow.setAlpha(0);
        cardsRow.setTranslationX(-dp(80)); // slides in from the left
        cardsRow.setPivotX(0);
        cardsRow.setPivotY(0);

        // Sliders card
        slidersCard = new RoundedCard(context, OceanTheme.PANEL_BG, dp(10));
        // When the card is added, slidersCardLp replaces these params and puts the 12 dp gap on
        // its right.
        slidersCard.setLayoutParams(new LinearLayout.LayoutParams(cardW, ViewGroup.LayoutParams.WRAP_CONTENT));
        slidersCard.setPadding(pad, pad, pad, pad);
        LinearLayout slidersInner = new LinearLayout(context);
        slidersInner.setOrientation(LinearLayout.VERTICAL);
        TextView slidersTitle = new TextView(context);
        slidersTitle.setText("Sliders (-2–6)");
        slidersTitle.setTextColor(OceanTheme.TEXT_PRIMARY);
        slidersTitle.setTextSize(18);
        slidersInner.addView(slidersTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NestedScrollView slidersScroll = new NestedScrollView(context);
        LinearLayout slidersContent = new LinearLayout(context);
        slidersContent.setOrientation(LinearLayout.VERTICAL);
        ViewmodelChanger.buildSlidersOnlyContent(context, slidersContent);
        slidersScroll.addView(slidersContent, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Both scroll areas share the fixed 380 dp height, so the two cards line up however much
        // content each builder adds.
        slidersInner.addView(slidersScroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, scrollH));
        slidersCard.addView(slidersInner);
        LinearLayout.LayoutParams slidersCardLp = new LinearLayout.LayoutParams(cardW, ViewGroup.LayoutParams.WRAP_CONTENT);
        slidersCardLp.rightMargin = gap;
        cardsRow.addView(slidersCard, slidersCardLp);

        // Numbers card (same height as Sliders: fixed scroll area)
        numbersCard = new RoundedCard(context, OceanTheme.PANEL_BG, dp(10));
        numbersCard.setLayoutParams(new LinearLayout.LayoutParams(cardW, ViewGroup.LayoutParams.WRAP_CONTENT));
        numbersCard.setPadding(pad, pad, pad, pad);
        LinearLayout numbersInner = new LinearLayout(context);
        numbersInner.setOrientation(LinearLayout.VERTICAL);
        TextView numbersTitle = new TextView(context);
        numbersTitle.setText("Numbers (full range)");
        numbersTitle.setTextColor(OceanTheme.TEXT_PRIMARY);
        numbersTitle.setTextSize(18);
        numbersInner.addView(numbersTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        NestedScrollView numbersScroll = new NestedScrollView(context);
        LinearLayout numbersContent = new LinearLayout(context);
        numbersContent.setOrientation(LinearLayout.VERTICAL);
        ViewmodelChanger.buildNumbersOnlyContent(context, numbersContent);
        numbersScroll.addView(numbersContent, new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        numbersInner.addView(numbersScroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, scrollH));
        numbersCard.addView(numbersInner);
        // Added without params, so the card keeps the cardW-wide params set on it earlier.
        cardsRow.addView(numbersCard);

        // cardsRow must stay the first child, because both animations find it with getChildAt(0).
        addView(cardsRow);

        // Back button (top-right; animates with cards but disappears after exit completes)
        backBtn = new Button(context);
        backBtn.setText("← Back");
        backBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
        backBtn.setTextSize(15);
        backBtn.setPadding(dp(16), dp(10), dp(16), dp(10));
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(OceanTheme.BUTTON_BG);
        btnBg.setCornerRadius(dp(8));
        btnBg.setStroke(dp(1), OceanTheme.BORDER);
        backBtn.setBackground(btnBg);
        backBtn.setOnClickListener(v -> exitWithAnimation());
        GuiUtils.addHoverAnimations(backBtn, btnBg);
        backBtn.setAlpha(0);
        backBtn.setTranslationX(dp(80));
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backLp.gravity = Gravity.TOP | Gravity.END;
        backLp.rightMargin = margin;
        backLp.topMargin = margin;
        addView(backBtn, backLp);

        // Deferred with post; each frame skips itself while the overlay has no parent, so frames
        // that run before it is added leave it transparent.
        post(this::playOpenAnimation);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the exit animation with the shared GUI state each time the overlay attaches;
        // exitWithAnimation clears the registration again before animating.
        BulgarianUtilsGuiState.setPreviewExitRunnable(this::exitWithAnimation);
    }

    private void playOpenAnimation() {
        View cardsRow = getChildAt(0);
        int stepMs = Math.max(1, ANIM_MS / ANIM_STEPS);
        // Frame i runs at i * 11 ms with t = i / 20: the cards move from -80 dp to 0 and the
        // button from +80 dp to 0 while both fade in. Frame 10 at 110 ms gives alpha 0.5 with
        // offsets of -40 dp and 40 dp.
        for (int i = 0; i <= ANIM_STEPS; i++) {
            final int step = i;
            postDelayed(() -> {
                if (getParent() == null) return;
                float t = (float) step / ANIM_STEPS;
                if (cardsRow != null) {
                    cardsRow.setAlpha(t);
                    cardsRow.setTranslationX(-dp(80) * (1f - t)); // slides in from the left
                }
                backBtn.setAlpha(t);
                backBtn.setTranslationX(dp(80) * (1f - t));
            }, (long) i * stepMs);
        }
    }
    /**
     * Clears the registration first, then posts steps 20 down to 0, with step i at (20 - i) * 11
     * ms. A repeated call posts a second set of frames, and they do nothing once a step 0 frame
     * has detached the overlay.
     */
    public void exitWithAnimation() {
        BulgarianUtilsGuiState.clearPreviewExitRunnable();
        View cardsRow = getChildAt(0);
        int stepMs = Math.max(1, ANIM_MS / ANIM_STEPS);
        for (int i = ANIM_STEPS; i >= 0; i--) {
            final int step = i;
            postDelayed(() -> {
                // Frames that run after the overlay is detached do nothing, including a later step
                // 0, so this path runs exitPreview at most once while the overlay is attached.
                if (getParent() == null) return;
                float t = (float) step / ANIM_STEPS;
                if (cardsRow != null) {
                    cardsRow.setAlpha(t);
                    cardsRow.setTranslationX(-dp(80) * (1f - t));
                }
                backBtn.setAlpha(t);
                backBtn.setTranslationX(dp(80) * (1f - t));
                if (step == 0) exitPreview();
            }, (long) (ANIM_STEPS - step) * stepMs);
        }
    }

    /**
     * The main panel is made visible before the overlay is removed, and onBack runs last, even
     * when the overlay had no parent.
     */
    private void exitPreview() {
        mainPanel.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (onBack != null) onBack.run();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child handles are consumed here, so they do not reach views beneath the
        // overlay, including the main panel.
        return true;
    }
}
