package com.norbeno.ui.widgets;

import com.norbeno.config.ConfigManager;
import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.NestedScrollView;
import icyllis.modernui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Popup to pick a config file from BGMANAGER (viewmodel + game_options) to load.
 * Slides in from the right; opaque card. Clicking a config loads it and closes.
 */
@Environment(EnvType.CLIENT)
public class ConfigPickerPopup extends FrameLayout {

    /**
     * Both animations run ANIM_STEPS + 1 frames, ANIM_MS / ANIM_STEPS = 11 ms apart, so the last
     * frame lands at 220 ms.
     */
    private static final int ANIM_STEPS = 20;
    private static final int ANIM_MS = 220;

    /** Currently open config picker. */
    private static ConfigPickerPopup currentPopup;

    private final View overlay;
    private final RoundedCard card;
    private final LinearLayout listContainer;
    private final List<ConfigManager.ConfigEntry> allEntries = new ArrayList<>();
    private Consumer<String> onLoaded;
    private Runnable onDismiss;
    /**
     * Guards dismissWithAnimation so overlay, X button and row clicks during a running close do
     * not queue a second set of frames or run dismiss() twice.
     */
    private boolean dismissing;
    /**
     * Stored until the final close frame, then cleared before it runs so it runs at most once.
     */
    private Runnable dismissOnComplete;

    public ConfigPickerPopup(@NonNull Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlay = new View(context);
        GradientDrawable overlayBg = new GradientDrawable();
        overlayBg.setColor(0xCC000000);
        overlay.setBackground(overlayBg);
        overlay.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clicking the dimmed area outside the card closes the popup.
        overlay.setOnClickListener(v -> dismissWithAnimation());
        overlay.setAlpha(0f);
        addView(overlay);

        int cardW = dp(460);
        int scrollH = dp(400);
        int pad = dp(16);

        card = new RoundedCard(context, OceanTheme.PANEL_BG, dp(10));
        LayoutParams cardLp = new LayoutParams(cardW, LayoutParams.WRAP_CONTENT);
        cardLp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        cardLp.rightMargin = dp(24);
        card.setLayoutParams(cardLp);
        card.setPadding(pad, pad, pad, pad);
        card.setAlpha(0f);
        // The card starts 80 dp to the right and transparent; the open animation slides it to 0.
        card.setTranslationX(dp(80));
        card.setPivotX(1f);
        card.setPivotY(0.5f);

        LinearLayout cardInner = new LinearLayout(context);
        cardInner.setOrientation(LinearLayout.VERTICAL);

        // Title row: "Load config" and X to close
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText("Load config");
        titleView.setTextColor(OceanTheme.TEXT_PRIMARY);
        titleView.setTextSize(20);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        // X button – centered content, clickable, one background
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
        // Hover and touch only recolour the shared background; the touch listener returns false so
        // the click listener still fires.
        closeBtnWrapper.setOnHoverListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                closeBg.setColor(OceanTheme.HOVER_ACCENT);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                closeBg.setColor(0x00000000);
            }
            v.postInvalidate();
            return true;
        });
        closeBtnWrapper.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                closeBg.setColor(OceanTheme.HOVER_ACCENT);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                closeBg.setColor(0x00000000);
            }
            v.postInvalidate();
            return false;
        });
        TextView closeIcon = new TextView(context);
        closeIcon.setText("×");
        closeIcon.setTextColor(OceanTheme.TEXT_PRIMARY);
        closeIcon.setTextSize(22);
        closeIcon.setGravity(Gravity.CENTER);
        closeIcon.setPadding(0, 0, 0, 0);
        closeIcon.setClickable(false);
        closeIcon.setFocusable(false);
        FrameLayout.LayoutParams closeIconLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        closeIconLp.gravity = Gravity.CENTER;
        closeBtnWrapper.addView(closeIcon, closeIconLp);
        titleRow.addView(closeBtnWrapper, new LinearLayout.LayoutParams(closeSize, closeSize));
        LinearLayout.LayoutParams titleRowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleRowLp.bottomMargin = dp(10);
        cardInner.addView(titleRow, titleRowLp);

        EditText searchEdit = new EditText(context);
        searchEdit.setHint("Search config name...");
        searchEdit.setTextSize(15);
        searchEdit.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable searchBg = new GradientDrawable();
        searchBg.setColor(OceanTheme.CARD_BG);
        searchBg.setCornerRadius(dp(8));
        searchEdit.setBackground(searchBg);
        searchEdit.setTextColor(OceanTheme.TEXT_PRIMARY);
        searchEdit.setHintTextColor(OceanTheme.TEXT_SECONDARY);
        LinearLayout.LayoutParams searchLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        searchLp.bottomMargin = dp(12);
        cardInner.addView(searchEdit, searchLp);

        NestedScrollView scroll = new NestedScrollView(context);
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listContainer, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        cardInner.addView(scroll, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scrollH));

        card.addView(cardInner);
        // An empty click listener makes the card consume clicks, so clicks inside it never reach
        // the overlay and close the popup.
        card.setOnClickListener(v -> { });

        // Entries are read once when the popup is built; files added while it is open do not
        // appear until it is reopened.
        allEntries.addAll(ConfigManager.listConfigFilesInBGMANAGER());
        // The list is filled before the search listener is attached, so the initial build does not
        // depend on a text change.
        rebuildList("");

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke rebuilds all rows from allEntries, so filtering never loses
                // entries hidden by an earlier query.
                rebuildList(s != null ? s.toString() : "");
            }
            @Override
            public void afterTextChanged(Editable editable) { }
        });

        addView(card);
        card.setOnClickListener(v -> { });

        // Posted so the popup and its parent have been laid out; before that the widths read in
        // positionCardRightOfGui are 0.
        post(() -> {
            positionCardRightOfGui();
            playOpenAnimation();
        });
    }

    /** Position the config card at the X (right) of the main GUI panel; if no panel, keep card at far right. */
    private void positionCardRightOfGui() {
        // Returns early, leaving the card at the right edge, when the popup is not attached, the
        // parent is empty, the popup itself is the first child, or the panel has no width yet.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null || parent.getChildCount() == 0) return;
        View mainPanel = parent.getChildAt(0);
        if (mainPanel == null || mainPanel == this || mainPanel.getWidth() <= 0) return;
        int panelW = mainPanel.getWidth();
        int gap = dp(16);
        // With the panel centred, its right edge is at (width + panelW) / 2; for width 1920 and
        // panelW 800 the card starts at 1360 + gap.
        int cardLeft = (getWidth() + panelW) / 2 + gap;
        LayoutParams lp = (LayoutParams) card.getLayoutParams();
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        lp.leftMargin = cardLeft;
        lp.rightMargin = 0;
        card.requestLayout();
    }

    /**
     * Matching is a case-insensitive substring test on the file name after trimming the query; a
     * blank query shows every entry.
     */
    private void rebuildList(String filter) {
        listContainer.removeAllViews();
        String q = filter.trim().toLowerCase();
        for (ConfigManager.ConfigEntry entry : allEntries) {
            if (!q.isEmpty() && !entry.fileName.toLowerCase().contains(q)) continue;
            View row = makeConfigRow(entry);
            listContainer.addView(row);
        }
        // When nothing matches, a hint row is shown instead of leaving the list blank.
        if (listContainer.getChildCount() == 0) {
            TextView empty = new TextView(getContext());
            empty.setText("No configs found. Put .json files in BGMANAGER/viewmodel or BGMANAGER/game_options, or use Create config.");
            empty.setTextColor(OceanTheme.TEXT_SECONDARY);
            empty.setTextSize(15);
            empty.setPadding(dp(8), dp(12), dp(8), dp(12));
            listContainer.addView(empty);
        }
    }

    private View makeConfigRow(ConfigManager.ConfigEntry entry) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(dp(14), dp(12), dp(14), dp(12));
        GradientDrawable rowBg = new GradientDrawable();
        rowBg.setColor(OceanTheme.CARD_BG);
        rowBg.setCornerRadius(dp(8));
        row.setBackground(rowBg);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = dp(6);
        row.setLayoutParams(rowLp);
        TextView nameText = new TextView(getContext());
        nameText.setText(entry.fileName);
        nameText.setTextColor(OceanTheme.TEXT_PRIMARY);
        nameText.setTextSize(17);
        nameText.setPadding(0, 0, 0, dp(2));
        row.addView(nameText);
        TextView typeText = new TextView(getContext());
        typeText.setText(entry.type);
        typeText.setTextColor(OceanTheme.TEXT_SECONDARY);
        typeText.setTextSize(14);
        row.addView(typeText);
        row.setOnClickListener(v -> {
            try {
                // The popup closes only if loading succeeds; on failure the error message is
                // appended to the row name and the popup stays open.
                ConfigManager.loadConfigFromPath(entry.path);
                if (onLoaded != null) onLoaded.accept(entry.fileName);
                dismissWithAnimation();
            } catch (Exception e) {
                nameText.setText(entry.fileName + " — Error: " + e.getMessage());
            }
        });
        row.setClickable(true);
        row.setFocusable(true);
        row.setOnHoverListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER) {
                rowBg.setColor(OceanTheme.HOVER_ACCENT);
            } else if (action == MotionEvent.ACTION_HOVER_EXIT) {
                rowBg.setColor(OceanTheme.CARD_BG);
            }
            v.postInvalidate();
            return true;
        });
        row.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                rowBg.setColor(OceanTheme.HOVER_ACCENT);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                rowBg.setColor(OceanTheme.CARD_BG);
            }
            v.postInvalidate();
            return false;
        });
        return row;
    }

    private void playOpenAnimation() {
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = 0; i <= ANIM_STEPS; i++) {
            final int step = i;
            postDelayed(() -> {
                // Frames posted before the popup was removed do nothing once it has no parent.
                if (getParent() == null) return;
                float t = (float) step / ANIM_STEPS;
                overlay.setAlpha(t);
                card.setAlpha(t);
                // Offset goes from 80 dp at t = 0 to 0 at t = 1.
                card.setTranslationX(dp(80) * (1f - t));
            }, i * stepMs);
        }
    }

    private void dismissWithAnimation() {
        if (dismissing) return;
        dismissing = true;
        int stepMs = ANIM_MS / ANIM_STEPS;
        // Frames count down from full opacity, so the frame with step 0 is posted last, at 220 ms,
        // and it alone runs the callback and removes the view.
        for (int i = ANIM_STEPS; i >= 0; i--) {
            final int step = i;
            postDelayed(() -> {
                if (getParent() == null) return;
                float t = (float) step / ANIM_STEPS;
                overlay.setAlpha(t);
                card.setAlpha(t);
                card.setTranslationX(dp(80) * (1f - t));
                if (step == 0) {
                    if (dismissOnComplete != null) {
                        Runnable cb = dismissOnComplete;
                        dismissOnComplete = null;
                        cb.run();
                    }
                    dismiss();
                }
            }, (ANIM_STEPS - step) * stepMs);
        }
    }

    /** Dismiss with animation and run callback when animation completes. */
    public void dismissWithAnimation(Runnable onComplete) {
        dismissOnComplete = onComplete;
        dismissWithAnimation();
    }

    public void setOnLoaded(Consumer<String> onLoaded) {
        this.onLoaded = onLoaded;
    }

    public void setOnDismiss(Runnable onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Removes the view from its parent, clears the static reference and then notifies the
     * onDismiss listener; it can also be called directly with no animation.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (currentPopup == this) {
            currentPopup = null;
        }
        if (onDismiss != null) onDismiss.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        currentPopup = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentPopup == this) {
            currentPopup = null;
        }
    }

    /** Dismiss the currently open config picker popup (if any). Returns true if one was closed. */
    public static boolean dismissCurrent() {
        if (currentPopup != null) {
            ConfigPickerPopup p = currentPopup;
            currentPopup = null;
            p.dismissWithAnimation();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the popup so nothing behind it gets input while it is
        // open.
        return true;
    }
}
