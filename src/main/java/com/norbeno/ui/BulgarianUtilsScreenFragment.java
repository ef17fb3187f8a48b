/*
 * Builds the main client GUI as a Modern UI fragment: a 900 by 520 dp panel centered in a
 * full-size frame, with a 160 dp column of five category buttons on the left and a vertically
 * scrolling content column filling the rest. The selected tab is read from BulgarianUtilsGuiState
 * when the view is created and written back on every switch, so reopening the GUI returns to the
 * same tab. A tab switch recolors the nav buttons at once, fades the content out, rebuilds it
 * through GuiModuleRegistry, then fades it back in. The root view is registered with the state
 * holder on creation and unregistered on destroy, and the default background follows the state's
 * transparent flag.
 */
package com.norbeno.ui;

import com.norbeno.ui.widgets.RoundedCard;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.annotation.Nullable;
import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.mc.ScreenCallback;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.LayoutInflater;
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
 * Main Bulgarian Utils GUI content inside a Fragment (Modern UI compatible).
 * Left nav with five tabs: HUD, MISC, Visuals, HUD Editor, Config.
 */
@Environment(EnvType.CLIENT)
public class BulgarianUtilsScreenFragment extends Fragment implements ScreenCallback {

    /**
     * Array order must match the index constants below and the 0..4 clamp in
     * BulgarianUtilsGuiState.setLastCategoryTab; a new tab needs a new constant, a switch case in
     * rebuildContent and a wider clamp, or it can never be restored.
     */
    private static final String[] CATEGORIES = {"HUD", "MISC", "Visuals", "HUD Editor", "Config"};
    private static final int CATEGORY_HUD = 0;
    private static final int CATEGORY_MISC = 1;
    private static final int CATEGORY_VISUALS = 2;
    private static final int CATEGORY_HUD_EDITOR = 3;
    private static final int CATEGORY_CONFIG = 4;

    /**
     * With integer division, 80 / 3 gives 26 ms per step, so tab fade frames land at 0, 26, 52 and
     * 78 ms.
     */
    private static final int TAB_ANIM_STEPS = 3;
    private static final int TAB_ANIM_MS = 80;

    private LinearLayout contentArea;
    private NestedScrollView contentScroll;
    /**
     * Index into CATEGORIES; it decides which nav button keeps the accent color and which add
     * method fills the content area.
     */
    private int selectedCategory;
    private RoundedCard mainPanel;
    /**
     * One background drawable per nav button, in CATEGORIES order, kept so a selection change can
     * recolor buttons without looking them up.
     */
    private GradientDrawable[] navButtonBgs = new GradientDrawable[CATEGORIES.length];
    private ViewGroup rootView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable DataSet savedInstanceState) {
        // Restores the saved tab; the state holder has already clamped it to 0..4, so it always
        // matches a switch case.
        this.selectedCategory = BulgarianUtilsGuiState.getLastCategoryTab();
        Context context = requireContext();

        rootView = new FrameLayout(context);

        // This throwaway view exists only to convert 10 dp to pixels for the panel's corner
        // radius, because mainPanel is not built yet.
        View tempView = new FrameLayout(context);
        mainPanel = new RoundedCard(context, OceanTheme.PANEL_BG, tempView.dp(10));
        // These params are replaced when the panel is added to rootView with FrameLayout params of
        // the same size plus center gravity.
        mainPanel.setLayoutParams(new ViewGroup.LayoutParams(mainPanel.dp(900), mainPanel.dp(520)));

        LinearLayout horizontal = new LinearLayout(context);
        horizontal.setOrientation(LinearLayout.HORIZONTAL);
        horizontal.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RoundedCard navCard = new RoundedCard(context, OceanTheme.NAV_BG, mainPanel.dp(8));
        LinearLayout.LayoutParams navParams = new LinearLayout.LayoutParams(mainPanel.dp(160), LinearLayout.LayoutParams.MATCH_PARENT);
        navParams.rightMargin = mainPanel.dp(2);
        navCard.setLayoutParams(navParams);

        LinearLayout nav = new LinearLayout(context);
        nav.setOrientation(LinearLayout.VERTICAL);
        nav.setPadding(mainPanel.dp(8), mainPanel.dp(12), mainPanel.dp(8), mainPanel.dp(12));
        nav.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (int i = 0; i < CATEGORIES.length; i++) {
            // A final copy of the loop index, so each button's listeners switch to and compare
            // against their own tab.
            final int idx = i;
            Button catBtn = new Button(context);
            catBtn.setText(CATEGORIES[i]);
            catBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
            catBtn.setPadding(mainPanel.dp(12), mainPanel.dp(10), mainPanel.dp(12), mainPanel.dp(10));
            GradientDrawable btnBg = new GradientDrawable();
            // Only the selected tab gets the accent; the others use color 0, which is fully
            // transparent, so the nav card's own background shows through.
            btnBg.setColor(i == selectedCategory ? OceanTheme.HOVER_ACCENT : 0x00000000);
            btnBg.setCornerRadius(mainPanel.dp(6));
            catBtn.setBackground(btnBg);
            navButtonBgs[idx] = btnBg;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = mainPanel.dp(4);
            nav.addView(catBtn, lp);
            catBtn.setOnClickListener(v -> switchToCategory(idx));
            catBtn.setClickable(true);
            catBtn.setFocusable(true);
            // Hover enter always paints the accent; hover exit checks selectedCategory at that
            // moment, so a button that was just clicked keeps its accent after the pointer leaves.
            catBtn.setOnHoverListener((v, event) -> {
                if (btnBg == null) return false;
                if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                    btnBg.setColor(OceanTheme.HOVER_ACCENT);
                } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                    btnBg.setColor(idx == selectedCategory ? OceanTheme.HOVER_ACCENT : 0x00000000);
                }
                v.postInvalidate();
                return true;
            });
            // Gives press feedback only; returning false leaves the event unconsumed so the click
            // listener above still fires and switches the tab.
            catBtn.setOnTouchListener((v, event) -> {
                if (btnBg == null) return false;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    btnBg.setColor(OceanTheme.HOVER_ACCENT);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    btnBg.setColor(idx == selectedCategory ? OceanTheme.HOVER_ACCENT : 0x00000000);
                }
                v.postInvalidate();
                return false;
            });
        }
        navCard.addView(nav);
        horizontal.addView(navCard, navCard.getLayoutParams());

        contentArea = new LinearLayout(context);
        contentArea.setOrientation(LinearLayout.VERTICAL);
        contentArea.setPadding(mainPanel.dp(16), mainPanel.dp(16), mainPanel.dp(16), mainPanel.dp(16));

        // Wrap content area in NestedScrollView so content scrolls
        contentScroll = new NestedScrollView(context);
        // Fill-viewport stretches the content to at least the visible height when a tab has little
        // content.
        contentScroll.setFillViewport(true);
        contentScroll.setVerticalScrollBarEnabled(true);
        // Width 0 with weight 1 gives the scroll view all width left after the nav card and its 2
        // dp margin; the params passed to addView below repeat the same values.
        contentScroll.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        contentScroll.addView(contentArea, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        horizontal.addView(contentScroll, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        mainPanel.addView(horizontal, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Fills the content area for the restored tab before the view is returned, so the first
        // frame already shows a tab's modules.
        rebuildContent();

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(mainPanel.dp(900), mainPanel.dp(520));
        panelParams.gravity = Gravity.CENTER;
        rootView.addView(mainPanel, panelParams);

        // The root starts invisible; the fade is posted so it starts from the view's message queue
        // rather than during view creation.
        rootView.setAlpha(0f);
        BulgarianUtilsGuiState.setMainGuiRootView(rootView);
        rootView.post(() -> playFadeIn(rootView));
        return rootView;
    }

    private static final int FADE_STEPS = 12;
    private static final int FADE_MS = 220;

    private void playFadeIn(final View root) {
        if (root == null) return;
        // 220 / 12 gives 18 ms per step, so thirteen frames run alpha from 0 to 1 in twelfths at
        // delays 0, 18, and on up to 216 ms.
        int stepMs = FADE_MS / FADE_STEPS;
        for (int i = 0; i <= FADE_STEPS; i++) {
            final float alpha = i / (float) FADE_STEPS;
            root.postDelayed(() -> root.setAlpha(alpha), i * stepMs);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the shared root reference only if this fragment built a view, so the state holder
        // does not keep a detached view tree.
        if (rootView != null) {
            BulgarianUtilsGuiState.setMainGuiRootView(null);
        }
        super.onDestroyView();
    }

    /** The game shows through while a preview or the HUD editor has transparent mode on. */
    @Override
    public boolean hasDefaultBackground() {
        // Returns false while transparent mode is on, letting the game render behind the panel.
        return !BulgarianUtilsGuiState.isTransparentBackgroundMode();
    }

    private void updateNavButtonSelection() {
        for (int i = 0; i < navButtonBgs.length; i++) {
            if (navButtonBgs[i] != null) {
                navButtonBgs[i].setColor(i == selectedCategory ? OceanTheme.HOVER_ACCENT : 0x00000000);
            }
        }
    }

    private void switchToCategory(int idx) {
        // Clicking the already selected tab does nothing: no rebuild and no animation.
        if (idx == selectedCategory) return;
        selectedCategory = idx;
        BulgarianUtilsGuiState.setLastCategoryTab(idx);
        updateNavButtonSelection();
        // The saved tab and highlight change at once, while the content is only swapped after the
        // fade-out completes.
        animateTabOut(() -> {
            rebuildContent();
            animateTabIn();
        });
    }

    private void animateTabOut(Runnable onEnd) {
        // Without a content area the callback runs immediately, so a switch still rebuilds instead
        // of being lost.
        if (contentArea == null) {
            if (onEnd != null) onEnd.run();
            return;
        }
        int stepMs = TAB_ANIM_MS / TAB_ANIM_STEPS;
        // Counts down so alpha goes 1, 2/3, 1/3, 0 at delays 0, 26, 52 and 78 ms; the callback is
        // posted at 80 ms, after the last frame.
        for (int i = TAB_ANIM_STEPS; i >= 0; i--) {
            final float alpha = i / (float) TAB_ANIM_STEPS;
            contentArea.postDelayed(() -> contentArea.setAlpha(alpha), (TAB_ANIM_STEPS - i) * stepMs);
        }
        contentArea.postDelayed(onEnd, TAB_ANIM_MS);
    }

    private void animateTabIn() {
        if (contentArea == null) return;
        // Sets alpha to 0 before any frame is queued, so rebuilt content is not shown at full
        // opacity while waiting for the first fade frame.
        contentArea.setAlpha(0f);
        int stepMs = TAB_ANIM_MS / TAB_ANIM_STEPS;
        for (int i = 0; i <= TAB_ANIM_STEPS; i++) {
            final float alpha = i / (float) TAB_ANIM_STEPS;
            contentArea.postDelayed(() -> contentArea.setAlpha(alpha), i * stepMs);
        }
    }

    private void rebuildContent() {
        if (contentArea == null) return;
        // Old module views are removed before the context check, so a missing context leaves the
        // area empty rather than stale.
        contentArea.removeAllViews();
        Context context = getContext();
        if (context == null) return;
        switch (selectedCategory) {
            case CATEGORY_HUD:
                addHudContent(contentArea);
                break;
            case CATEGORY_MISC:
                addMiscContent(contentArea);
                break;
            case CATEGORY_VISUALS:
                addVisualsContent(contentArea);
                break;
            case CATEGORY_HUD_EDITOR:
                addHudEditorContent(contentArea);
                break;
            case CATEGORY_CONFIG:
                addConfigContent(contentArea);
                break;
            // Unreachable for values from the nav buttons or the clamped saved tab; any other
            // index would leave the area empty.
            default:
                break;
        }
    }

    /**
     * Uses contentArea for dp conversion, so it must only run after onCreateView has created
     * contentArea.
     */
    private void addSectionTitle(LinearLayout parent, String title) {
        TextView tv = new TextView(getContext());
        tv.setText(title);
        tv.setTextColor(OceanTheme.TEXT_PRIMARY);
        tv.setTextSize(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = contentArea.dp(8);
        parent.addView(tv, lp);
    }

    /**
     * Each add method uses the same layout: a title, a card with 12 dp padding holding a vertical
     * list filled by GuiModuleRegistry, and a 16 dp gap below the card. rootView is passed as the
     * registry's third argument when set, otherwise the card.
     */
    private void addHudContent(LinearLayout parent) {
        addSectionTitle(parent, "HUD");
        RoundedCard card = new RoundedCard(getContext());
        card.setPadding(contentArea.dp(12), contentArea.dp(12), contentArea.dp(12), contentArea.dp(12));
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        GuiModuleRegistry.addHudModules(getContext(), inner, rootView != null ? rootView : card);
        card.addView(inner);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = contentArea.dp(16);
        parent.addView(card, cardLp);
    }

    /**
     * Same card layout as the HUD tab, filled by GuiModuleRegistry.addMiscModules.
     */
    private void addMiscContent(LinearLayout parent) {
        addSectionTitle(parent, "MISC");
        RoundedCard card = new RoundedCard(getContext());
        card.setPadding(contentArea.dp(12), contentArea.dp(12), contentArea.dp(12), contentArea.dp(12));
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        GuiModuleRegistry.addMiscModules(getContext(), inner, rootView != null ? rootView : card);
        card.addView(inner);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = contentArea.dp(16);
        parent.addView(card, cardLp);
    }

    /**
     * Same card layout, filled by GuiModuleRegistry.addVisualsModules.
     */
    private void addVisualsContent(LinearLayout parent) {
        addSectionTitle(parent, "Visuals");
        RoundedCard card = new RoundedCard(getContext());
        card.setPadding(contentArea.dp(12), contentArea.dp(12), contentArea.dp(12), contentArea.dp(12));
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        GuiModuleRegistry.addVisualsModules(getContext(), inner, rootView != null ? rootView : card);
        card.addView(inner);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = contentArea.dp(16);
        parent.addView(card, cardLp);
    }

    /**
     * Same card layout, filled by GuiModuleRegistry.addHudEditorModule.
     */
    private void addHudEditorContent(LinearLayout parent) {
        addSectionTitle(parent, "HUD Editor");
        RoundedCard card = new RoundedCard(getContext());
        card.setPadding(contentArea.dp(12), contentArea.dp(12), contentArea.dp(12), contentArea.dp(12));
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        GuiModuleRegistry.addHudEditorModule(getContext(), inner, rootView != null ? rootView : card);
        card.addView(inner);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = contentArea.dp(16);
        parent.addView(card, cardLp);
    }

    /**
     * Same card layout, filled by GuiModuleRegistry.addConfigModule.
     */
    private void addConfigContent(LinearLayout parent) {
        addSectionTitle(parent, "Config");
        RoundedCard card = new RoundedCard(getContext());
        card.setPadding(contentArea.dp(12), contentArea.dp(12), contentArea.dp(12), contentArea.dp(12));
        LinearLayout inner = new LinearLayout(getContext());
        inner.setOrientation(LinearLayout.VERTICAL);
        GuiModuleRegistry.addConfigModule(getContext(), inner, rootView != null ? rootView : card);
        card.addView(inner);
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cardLp.bottomMargin = contentArea.dp(16);
        parent.addView(card, cardLp);
    }
}
