/*
 * Builds a full-screen overlay that holds a dimmed backdrop and a rounded card. The card has a
 * title row, a close button and a fixed-height scrolling content column that callers fill through
 * getContent. After the popup is attached, a posted task moves the card beside the parent's first
 * child, then fades and slides it in over 21 posted frames. The backdrop, the close button and
 * dismissCurrentPopup all start the reverse animation, whose last frame calls dismiss to detach
 * the popup and run the dismiss callback. A static field tracks the attached popup: attaching sets
 * it, and detaching, dismiss or dismissCurrentPopup clear it.
 */
package com.norbeno.ui.widgets;

import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.NestedScrollView;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Settings popup overlay for ModernUI.
 * Shows as a card with title + close button, and a content LinearLayout for sliders etc.
 * Dark overlay behind the card dismisses the popup on click.
 */
@Environment(EnvType.CLIENT)
public class SettingsPopup extends FrameLayout {

    /**
     * Both animations post ANIM_STEPS + 1 frames spaced ANIM_MS / ANIM_STEPS apart: 220 / 20 gives
     * 11 ms, so the last frame lands at 220 ms.
     */
    private static final int ANIM_STEPS = 20;
    private static final int ANIM_MS = 220;

    private final View overlay;
    private final RoundedCard card;
    private final LinearLayout content;
    private Runnable onDismiss;
    /**
     * The first dismissWithAnimation call sets this and nothing clears it, so later clicks on the
     * backdrop or close button, during or after the exit animation, schedule nothing more.
     */
    private boolean dismissing;

    /** Currently open popup (at most one at a time). */
    private static SettingsPopup currentPopup;

    public SettingsPopup(@NonNull Context context, @NonNull String title) {
        super(context);

        // The popup fills its parent so the backdrop covers everything and onTouchEvent can
        // swallow touches that miss the card.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Dark overlay background (clickable to dismiss)
        overlay = new View(context);
        GradientDrawable overlayBg = new GradientDrawable();
        overlayBg.setColor(0xCC000000);
        overlay.setBackground(overlayBg);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setOnClickListener(v -> dismissWithAnimation());
        // The backdrop and card start invisible, and the card starts 80 dp to the right, matching
        // frame 0 of playOpenAnimation so nothing flashes before the first posted frame runs.
        overlay.setAlpha(0);
        addView(overlay);

        // Card (rounded), vertically centered at the right edge
        int cardW = dp(440);
        int scrollH = dp(360);
        int pad = dp(16);
        card = new RoundedCard(context, OceanTheme.PANEL_BG, dp(10));
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(cardW, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This END gravity and right margin are only the fallback; positionCardRightOfGui switches
        // to START gravity with a computed left margin once the parent's first child has a width.
        cardLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        cardLp.rightMargin = dp(24);
        card.setLayoutParams(cardLp);
        card.setPadding(pad, pad, pad, pad);
        card.setAlpha(0);
        card.setTranslationX(dp(80));
        card.setPivotX(1);
        card.setPivotY(0.5f);

        LinearLayout cardInner = new LinearLayout(context);
        cardInner.setOrientation(LinearLayout.VERTICAL);

        // Title row with close button
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(OceanTheme.TEXT_PRIMARY);
        titleView.setTextSize(18);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        titleRow.addView(titleView, titleLp);

        // Close button: fixed size, × centered
        FrameLayout closeBtnWrapper = new FrameLayout(context);
        int closeSize = dp(32);
        closeBtnWrapper.setMinimumWidth(closeSize);
        closeBtnWrapper.setMinimumHeight(closeSize);
        GradientDrawable closeBg = new GradientDrawable();
        closeBg.setColor(0x00000000);
        closeBg.setCornerRadius(dp(6));
        closeBtnWrapper.setBackground(closeBg);
        closeBtnWrapper.setOnClickListener(v -> dismissWithAnimation());
        closeBtnWrapper.setClickable(true);
        closeBtnWrapper.setFocusable(true);
        // Hover tints the transparent background with the accent color and clears it on exit;
        // returning true marks the hover event as handled.
        closeBtnWrapper.setOnHoverListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER)
                closeBg.setColor(OceanTheme.HOVER_ACCENT);
            else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT)
                closeBg.setColor(0x00000000);
            v.postInvalidate();
            return true;
        });
        // Touch down shows the same tint, and up or cancel clears it. Returning false leaves the
        // event to the view's own touch handling, which is what delivers the click to the listener
        // set above.
        closeBtnWrapper.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                closeBg.setColor(OceanTheme.HOVER_ACCENT);
            else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL)
                closeBg.setColor(0x00000000);
            v.postInvalidate();
            return false;
        });
        TextView closeIcon = new TextView(context);
        closeIcon.setText("×");
        closeIcon.setTextColor(OceanTheme.TEXT_PRIMARY);
        closeIcon.setTextSize(22);
        closeIcon.setGravity(Gravity.CENTER);
        closeIcon.setPadding(0, 0, 0, 0);
        // The icon is neither clickable nor focusable, so touches on it go to the wrapper, which
        // carries the click, hover and touch listeners.
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        FrameLayout.LayoutParams closeIconLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeIconLp.gravity = Gravity.CENTER;
        closeBtnWrapper.addView(closeIcon, closeIconLp);
        titleRow.addView(closeBtnWrapper, new LinearLayout.LayoutParams(closeSize, closeSize));

        LinearLayout.LayoutParams titleRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleRowLp.bottomMargin = dp(12);
        cardInner.addView(titleRow, titleRowLp);

        // Content area (scrollable in ModernUI NestedScrollView)
        NestedScrollView scroll = new NestedScrollView(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The scroll area has a fixed height of 360 dp, so the card does not grow with its content
        // and longer content scrolls inside it.
        cardInner.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, scrollH));

        card.addView(cardInner);
        // Consume clicks on card so they don't hit overlay and dismiss
        card.setOnClickListener(v -> { });
        addView(card);

        // Position card to the right of the main panel (parent.getChildAt(0)), then animate in
        post(() -> {
            positionCardRightOfGui();
            playOpenAnimation();
        });
    }

    /** Position popup card to the right of the GUI center panel (left + gap). */
    private void positionCardRightOfGui() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || parent.getChildCount() == 0) return;
        View mainPanel = parent.getChildAt(0);
        // With no measured panel, or the popup itself as the first child, the card keeps its END
        // gravity and 24 dp right margin.
        if (mainPanel == null || mainPanel == this || mainPanel.getWidth() <= 0) return;
        int panelW = mainPanel.getWidth();
        int gap = dp(16);
        // If the panel is centered horizontally in a parent as wide as the popup, this is the
        // panel's right edge plus the gap: a 1000 px popup with a 400 px panel gives (1000 + 400)
        // / 2 = 700, and then 16 dp is added.
        int cardLeft = (getWidth() + panelW) / 2 + gap;
        // The card's existing layout params are edited in place, so requestLayout is needed for
        // the new gravity and margins to take effect.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.getLayoutParams();
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        lp.leftMargin = cardLeft;
        lp.rightMargin = 0;
        card.requestLayout();
    }

    private void playOpenAnimation() {
        int stepMs = Math.max(1, ANIM_MS / ANIM_STEPS);
        // Frame i runs at i * 11 ms with t = i / 20, taking alpha from 0 to 1 and the card's
        // offset from 80 dp to 0; frame 10 at 110 ms gives alpha 0.5 and an offset of 40 dp.
        for (int i = 0; i <= ANIM_STEPS; i++) {
            final int step = i;
            postDelayed(() -> {
                // Frames still queued after the popup has been removed change nothing.
                if (getParent() == null) return;
                float t = (float) step / ANIM_STEPS;
                overlay.setAlpha(t);
                card.setAlpha(t);
                card.setTranslationX(dp(80) * (1f - t));
            }, (long) i * stepMs);
        }
    }

    private void dismissWithAnimation() {
        if (dismissing) return;
        dismissing = true;
        int stepMs = Math.max(1, ANIM_MS / ANIM_STEPS);
        // Frames run in reverse: step i is posted at (20 - i) * 11 ms, so step 20, fully shown,
        // runs at once and step 0 runs at 220 ms, where it sets alpha to 0 and then calls dismiss.
        for (int i = ANIM_STEPS; i >= 0; i--) {
            final int step = i;
            postDelayed(() -> {
                // If a direct dismiss call has already removed the popup, the remaining frames
                // skip, including step 0, so this animation does not run dismiss or the callback a
                // second time.
                if (getParent() == null) return;
                float t = (float) step / ANIM_STEPS;
                overlay.setAlpha(t);
                card.setAlpha(t);
                card.setTranslationX(dp(80) * (1f - t));
                if (step == 0) dismiss();
            }, (long) (ANIM_STEPS - step) * stepMs);
        }
    }

    /** Get the content LinearLayout where sliders/views should be added. */
    public LinearLayout getContent() { return content; }

    /** Set a callback to run when popup is dismissed. */
    public void setOnDismiss(Runnable r) { this.onDismiss = r; }

    /** Remove popup immediately (no animation). */
    public void dismiss() {
        // Removal comes before the callback, and the callback runs whether or not the popup was
        // still attached.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        // The field is cleared only when it still points at this popup, so a newer popup that
        // attached since stays registered.
        if (currentPopup == this) currentPopup = null;
        if (onDismiss != null) onDismiss.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching makes this the current popup and replaces any earlier reference without
        // dismissing that popup.
        currentPopup = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentPopup == this) currentPopup = null;
    }

    /** Dismiss the popup that is currently visible, if any. Plays close animation. */
    public static boolean dismissCurrentPopup() {
        // The static field is cleared before the animation starts, so a popup attached during the
        // 220 ms exit becomes current and a second call does not target the closing one. Returns
        // true only when a popup was found.
        if (currentPopup != null) {
            SettingsPopup popup = currentPopup;
            currentPopup = null;
            popup.dismissWithAnimation();
            return true;
        }
        return false;
    }

    /** Consume all touches so they don't pass through. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child handles is consumed here, so it never reaches views beneath the
        // popup.
        return true;
    }
}
