/*
 * Builds a full-screen picker that shows every entry of class_7923.field_41178 as a clickable icon
 * tile and toggles each tile's id in the shared ItemScale.selectedItems set. The constructor
 * caches all items once, sorted by display name. It then lays out a centered card with a search
 * box, a result count, a scrollable grid and a selection count, fills the grid and posts the open
 * animation. Each keystroke or tile click rebuilds the grid from the cache, showing at most
 * MAX_RESULTS tiles. Leaving plays the open animation in reverse, then exitPicker shows mainPanel
 * again, detaches the overlay and runs onBack.
 */
package com.norbeno.ui.widgets;

import com.norbeno.features.visuals.ItemScale;
import com.norbeno.ui.BulgarianUtilsGuiState;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.annotation.Nullable;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.NestedScrollView;
import icyllis.modernui.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * Frosted-glass item picker overlay.
 * Shows Minecraft item icons in a grid with Back button top-right.
 */
@Environment(EnvType.CLIENT)
public class ItemScaleOverlay extends FrameLayout {

    /**
     * Both animations run ANIM_STEPS + 1 frames spaced ANIM_MS / ANIM_STEPS apart; with integer
     * division that is 220 / 20 = 11 ms, so frames land at 0, 11, ..., 220 ms.
     */
    private static final int ANIM_STEPS = 20;
    private static final int ANIM_MS = 220;
    /**
     * Tiles per grid row; with MAX_RESULTS of 64, a full result set fills exactly eight rows.
     */
    private static final int ITEMS_PER_ROW = 8;
    private static final int MAX_RESULTS = 64; // Cap on shown results

    /**
     * Set VISIBLE again in exitPicker when the overlay closes.
     */
    private final View mainPanel;
    /**
     * Optional callback run last in exitPicker, after the overlay has removed itself; skipped when
     * null.
     */
    private final Runnable onBack;
    private final RoundedCard mainCard;
    private final Button backBtn;
    private final LinearLayout itemGrid;
    private final TextView resultCount;
    private final TextView selectedCountText;

    // Cache ALL items once
    private final List<ItemEntry> allItems = new ArrayList<>();
    /**
     * Raw text of the search box, stored by the TextWatcher; refreshItemGrid lowercases and trims
     * it, so the initial empty value shows the unfiltered first page.
     */
    private String currentSearch = "";

    public ItemScaleOverlay(@NonNull Context context, @NonNull View mainPanel, @Nullable Runnable onBack) {
        super(context);
        this.mainPanel = mainPanel;
        this.onBack = onBack;

        // Fills the parent so the dim background and onTouchEvent cover everything behind the
        // card.
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Frosted-glass dim background
        GradientDrawable overlayBg = new GradientDrawable();
        overlayBg.setColor(0xDD080F18); // Frosted dim
        setBackground(overlayBg);

        int pad = dp(16);
        int margin = dp(24);

        // Load all items ONCE
        loadAllItems();

        // Main card
        mainCard = new RoundedCard(context, OceanTheme.PANEL_BG, dp(12));
        // Fixed 600 x 500 dp card centered in the overlay; the corner radius passed to RoundedCard
        // above is already in pixels, which it uses as is when positive.
        FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(dp(600), dp(500));
        mainLp.gravity = Gravity.CENTER;
        mainCard.setLayoutParams(mainLp);
        mainCard.setPadding(pad, pad, pad, pad);
        // Starts at exactly the state of animation step 0 (alpha 0, scale 0.9), so nothing shows
        // at full size before the first open frame.
        mainCard.setAlpha(0f);
        mainCard.setScaleX(0.9f);
        mainCard.setScaleY(0.9f);

        LinearLayout cardInner = new LinearLayout(context);
        cardInner.setOrientation(LinearLayout.VERTICAL);

        // Title
        TextView title = new TextView(context);
        title.setText("Select Item");
        title.setTextColor(OceanTheme.TEXT_PRIMARY);
        title.setTextSize(20);
        title.setPadding(0, 0, 0, dp(12));
        cardInner.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Search row
        LinearLayout searchRow = new LinearLayout(context);
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchRow.setGravity(Gravity.CENTER_VERTICAL);

        TextView searchIcon = new TextView(context);
        searchIcon.setText("🔍");
        searchIcon.setTextSize(16);
        searchIcon.setPadding(dp(8), 0, dp(8), 0);
        searchRow.addView(searchIcon, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText searchBox = new EditText(context);
        searchBox.setHint("Search items (e.g., golden apple, diamond sword)...");
        searchBox.setTextColor(OceanTheme.TEXT_PRIMARY);
        searchBox.setHintTextColor(OceanTheme.TEXT_SECONDARY);
        searchBox.setTextSize(14);
        searchBox.setPadding(dp(12), dp(10), dp(12), dp(10));
        GradientDrawable searchBg = new GradientDrawable();
        searchBg.setColor(0xFF0A1219);
        searchBg.setCornerRadius(dp(8));
        searchBg.setStroke(dp(1), OceanTheme.BORDER);
        searchBox.setBackground(searchBg);
        // Every edit, down to a single keystroke, rebuilds the whole grid from allItems; only
        // afterTextChanged does any work.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                currentSearch = s.toString();
                refreshItemGrid();
            }
        });
        // Zero width with weight 1 gives the search box all the row width left after the icon.
        searchRow.addView(searchBox, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout.LayoutParams searchRowLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchRowLp.bottomMargin = dp(12);
        cardInner.addView(searchRow, searchRowLp);

        // Result count
        resultCount = new TextView(context);
        resultCount.setTextColor(OceanTheme.TEXT_SECONDARY);
        resultCount.setTextSize(12);
        resultCount.setPadding(0, 0, 0, dp(8));
        cardInner.addView(resultCount, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Item grid (scrollable)
        NestedScrollView scroll = new NestedScrollView(context);
        itemGrid = new LinearLayout(context);
        itemGrid.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(itemGrid, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the scroll view take the card height left over by the
        // title, search row, count and bottom row, so only the grid scrolls.
        cardInner.addView(scroll, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Bottom row
        LinearLayout bottomRow = new LinearLayout(context);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomRow.setPadding(0, dp(8), 0, 0);

        selectedCountText = new TextView(context);
        // Must run after selectedCountText is assigned; ItemScale.selectedItems is static, so it
        // may already be non-empty when the overlay opens.
        updateSelectedCountText();
        selectedCountText.setTextColor(OceanTheme.ACCENT);
        selectedCountText.setTextSize(12);
        bottomRow.addView(selectedCountText, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView instructions = new TextView(context);
        instructions.setText("Click items to select/deselect");
        instructions.setTextColor(OceanTheme.TEXT_SECONDARY);
        instructions.setTextSize(11);
        bottomRow.addView(instructions, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        cardInner.addView(bottomRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mainCard.addView(cardInner);
        addView(mainCard);

        // Back button top-right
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
        backBtn.setAlpha(0f);
        // Starts 40 dp above its final place; the open animation slides it down to 0 as it fades
        // in.
        backBtn.setTranslationY(-dp(40));
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backLp.gravity = Gravity.TOP | Gravity.END;
        backLp.rightMargin = margin;
        backLp.topMargin = margin;
        addView(backBtn, backLp);

        // Populate grid with search results (capped)
        refreshItemGrid();

        // Posting defers the open animation until after the constructor returns; each frame checks
        // getParent, so frames that fire while the overlay is not attached do nothing.
        post(this::playOpenAnimation);
    }

    /**
     * Immutable record of one item. The id string is the key in ItemScale.selectedItems and is
     * also searched; the display name drives sorting, search and labels; the item object supplies
     * the icon and rarity.
     */
    @Environment(EnvType.CLIENT)
    private static class ItemEntry {
        final String id;
        final String displayName;
        final class_1792 item;

        ItemEntry(String id, String displayName, class_1792 item) {
            this.id = id;
            this.displayName = displayName;
            this.item = item;
        }
    }

    /**
     * Called once from the constructor; items whose method_10221 lookup returns null are left out.
     * Sorting on the name lowercased with Locale.ROOT keeps ordering case-insensitive and
     * independent of the user's locale, so "apple" and "Apple" sort together and grid order is
     * stable between refreshes.
     */
    private void loadAllItems() {
        allItems.clear();
        for (class_1792 item : class_7923.field_41178) {
            class_2960 loc = class_7923.field_41178.method_10221(item);
            if (loc != null) {
                String id = loc.toString();
                String name = getItemDisplayName(item);
                allItems.add(new ItemEntry(id, name, item));
            }
        }
        // Sort alphabetically
        allItems.sort(Comparator.comparing(e -> e.displayName.toLowerCase(Locale.ROOT)));
    }

    /**
     * On any exception, falls back to the method_12832 part of the item's id, or to "Unknown" when
     * the id lookup is null, so one failing item cannot abort loadAllItems.
     */
    private String getItemDisplayName(class_1792 item) {
        try {
            return item.method_7848().getString();
        } catch (Exception e) {
            class_2960 loc = class_7923.field_41178.method_10221(item);
            return loc != null ? loc.method_12832() : "Unknown";
        }
    }

    /**
     * Discards and recreates every tile on each call, so each tile's selection look always matches
     * ItemScale.selectedItems as of the last refresh.
     */
    private void refreshItemGrid() {
        itemGrid.removeAllViews();
        Context context = getContext();

        // Filter by search (case-insensitive)
        List<ItemEntry> filtered = new ArrayList<>();
        // Trimming means a query of only spaces counts as empty and shows the unfiltered first
        // page; " Sword " becomes "sword", matching display names and ids that contain it.
        String search = currentSearch.toLowerCase(Locale.ROOT).trim();
        int found = 0;
        for (ItemEntry entry : allItems) {
            if (search.isEmpty() ||
                    entry.displayName.toLowerCase(Locale.ROOT).contains(search) ||
                    entry.id.toLowerCase(Locale.ROOT).contains(search)) {
                // Every match is counted, but filtered holds at most 64 entries, taken in
                // alphabetical order.
                found++;
                if (filtered.size() < MAX_RESULTS)
                    filtered.add(entry);
            }
        }

        // Update result count
        if (search.isEmpty()) {
            // Example: with an empty query and 1000 cached items this reads "Showing first 64 of
            // 1000 items. Type to search."; a query matching fewer than the cap gets no "showing
            // first" suffix.
            resultCount.setText("Showing first " + filtered.size() + " of " + allItems.size() + " items. Type to search.");
        } else {
            resultCount.setText("Found " + found + " items" + (filtered.size() >= MAX_RESULTS ? " (showing first " + MAX_RESULTS + ")" : ""));
        }

        // Create grid rows
        LinearLayout currentRow = null;
        int itemsInRow = 0;

        for (ItemEntry entry : filtered) {
            // A new row starts for the first tile and after every ITEMS_PER_ROW tiles; 10 results
            // give rows of 8 and 2.
            if (currentRow == null || itemsInRow >= ITEMS_PER_ROW) {
                currentRow = new LinearLayout(context);
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setGravity(Gravity.START);
                LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowLp.bottomMargin = dp(4);
                itemGrid.addView(currentRow, rowLp);
                itemsInRow = 0;
            }

            View itemView = createItemView(context, entry);
            // Fixed 64 x 64 dp tiles with a 4 dp gap; rows use gravity START, so a short last row
            // stays left-aligned.
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(dp(64), dp(64));
            itemLp.rightMargin = dp(4);
            currentRow.addView(itemView, itemLp);
            itemsInRow++;
        }
    }

    /**
     * Builds one tile. Its background and border reflect whether entry.id is in
     * ItemScale.selectedItems, a 32 dp icon sits above a short name tinted by rarity, and selected
     * tiles get a check mark. isSelected is read only once, which holds because any click rebuilds
     * the grid with fresh tiles.
     */
    private View createItemView(Context context, ItemEntry entry) {
        // Card for the item (frosted style)
        FrameLayout container = new FrameLayout(context);

        boolean isSelected = ItemScale.selectedItems.contains(entry.id);
        int rarityColor = getItemRarityColor(entry.item);
        int bgColor = isSelected ? 0xFF1A3A2A : OceanTheme.CARD_BG;

        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(8));
        bg.setStroke(dp(isSelected ? 2 : 1), isSelected ? 0xFF44CC66 : OceanTheme.BORDER);
        container.setBackground(bg);

        // Content container
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.VERTICAL);
        inner.setGravity(Gravity.CENTER);
        inner.setPadding(dp(2), dp(2), dp(2), dp(2));

        // Item icon in center (32x32)
        ItemIconWidget iconWidget = new ItemIconWidget(context, entry.item);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(32), dp(32));
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        inner.addView(iconWidget, iconLp);

        // Item name label (tiny, multi-line)
        TextView nameLabel = new TextView(context);
        String shortName = getShortName(entry.displayName);
        nameLabel.setText(shortName);
        nameLabel.setTextColor(rarityColor);
        nameLabel.setTextSize(8);
        nameLabel.setGravity(Gravity.CENTER);
        nameLabel.setMaxLines(2);
        inner.addView(nameLabel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Selection indicator
        if (isSelected) {
            TextView indicator = new TextView(context);
            indicator.setText("✓");
            indicator.setTextColor(0xFF44CC66);
            indicator.setTextSize(10);
            indicator.setGravity(Gravity.CENTER);
            inner.addView(indicator, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        container.addView(inner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hover effects: color change and full name
        container.setOnHoverListener((v, event) -> {
            // Hover enter shows a highlight color and the full name; hover exit restores the
            // selection color and the short name.
            if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                bg.setColor(OceanTheme.HOVER_ACCENT);
                nameLabel.setText(entry.displayName);
            } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                bg.setColor(isSelected ? 0xFF1A3A2A : OceanTheme.CARD_BG);
                nameLabel.setText(shortName);
            }
            // Returning false leaves the hover event unconsumed, so the view's default hover
            // handling still runs.
            return false;
        });

        // The click only toggles state; toggleItemSelection then rebuilds the grid, replacing this
        // tile.
        container.setOnClickListener(v -> toggleItemSelection(entry));
        container.setClickable(true);
        container.setFocusable(true);

        return container;
    }
    
    /**
     * Names of up to 8 characters are kept as they are. Longer single words become their first 7
     * characters plus an ellipsis ("Cobblestone" becomes "Cobbles…"). Multi-word names become
     * their uppercased initials ("Golden Apple" becomes "GA"), and empty pieces from repeated
     * spaces add no initial.
     */
    private String getShortName(String fullName) {
        // Try to make a short name for display
        if (fullName.length() <= 8) {
            return fullName;
        }
        // Split by spaces and take first letter of each word
        String[] words = fullName.split(" ");
        if (words.length == 1) {
            // Single word, just take first 7 chars + …
            return fullName.substring(0, 7) + "…";
        }
        // Multiple words - use initials
        StringBuilder sb = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                sb.append(word.charAt(0));
            }
        }
        // Empty only when every split piece was empty; the truncated form is then used instead.
        if (sb.length() > 0) {
            return sb.toString().toUpperCase();
        }
        // Fallback to first 7 chars
        return fullName.substring(0, 7) + "…";
    }

    /**
     * Maps the value from item.method_7854().method_7932() to a label color; any exception during
     * the lookup gives white, the same as the first case.
     */
    private int getItemRarityColor(class_1792 item) {
        try {
            class_1814 rarity = item.method_7854().method_7932();
            return switch (rarity) {
                case field_8906 -> 0xFFFFFFFF; // Common - white
                case field_8907 -> 0xFFFFFF55; // Uncommon - yellow
                case field_8903 -> 0xFF55FFFF; // Rare - aqua
                case field_8904 -> 0xFFFF55FF; // Epic - pink
            };
        } catch (Exception e) {
            return 0xFFFFFFFF;
        }
    }

    /**
     * Adds or removes entry.id in the static ItemScale.selectedItems, which other code shares. It
     * then refreshes the count label and rebuilds the grid so the tile's color, border and check
     * mark follow.
     */
    private void toggleItemSelection(ItemEntry entry) {
        if (ItemScale.selectedItems.contains(entry.id)) {
            ItemScale.selectedItems.remove(entry.id);
        } else {
            ItemScale.selectedItems.add(entry.id);
        }
        updateSelectedCountText();
        refreshItemGrid();
    }

    /**
     * Pluralizes by count: 1 gives "1 item selected", 3 gives "3 items selected".
     */
    private void updateSelectedCountText() {
        int count = ItemScale.selectedItems.size();
        if (count == 0) {
            selectedCountText.setText("No items selected");
        } else {
            selectedCountText.setText(count + " item" + (count == 1 ? "" : "s") + " selected");
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers exitWithAnimation with BulgarianUtilsGuiState so code outside the overlay can
        // close it with the same animation; exitWithAnimation removes this registration first.
        BulgarianUtilsGuiState.setPreviewExitRunnable(this::exitWithAnimation);
    }

    /**
     * Posts all 21 frames up front at i * 11 ms, each mapping t = step / 20 through the ease-out
     * curve 1 - (1 - t)^2. At step 10, t = 0.5 gives eased 0.75, so the card has alpha 0.75 and
     * scale 0.975 and the button sits 10 dp above its place.
     */
    private void playOpenAnimation() {
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = 0; i <= ANIM_STEPS; i++) {
            final int step = i;
            postDelayed(() -> {
                // Skips frames that fire after the overlay was removed, such as when it is closed
                // mid-animation.
                if (getParent() == null)
                    return;
                float t = (float) step / ANIM_STEPS;
                float eased = 1f - (1f - t) * (1f - t);
                mainCard.setAlpha(eased);
                mainCard.setScaleX(0.9f + 0.1f * eased);
                mainCard.setScaleY(0.9f + 0.1f * eased);
                backBtn.setAlpha(eased);
                backBtn.setTranslationY(-dp(40) * (1f - eased));
            }, (long) i * stepMs);
        }
    }

    /**
     * Plays the same frames in reverse: step 20 is posted at 0 ms and step 0 at 220 ms. Only the
     * step-0 frame calls exitPicker, once the card has faded out completely.
     */
    public void exitWithAnimation() {
        BulgarianUtilsGuiState.clearPreviewExitRunnable();
        int stepMs = ANIM_MS / ANIM_STEPS;
        for (int i = ANIM_STEPS; i >= 0; i--) {
            final int step = i;
            postDelayed(() -> {
                if (getParent() == null)
                    return;
                float t = (float) step / ANIM_STEPS;
                float eased = 1f - (1f - t) * (1f - t);
                mainCard.setAlpha(eased);
                mainCard.setScaleX(0.9f + 0.1f * eased);
                mainCard.setScaleY(0.9f + 0.1f * eased);
                backBtn.setAlpha(eased);
                backBtn.setTranslationY(-dp(40) * (1f - eased));
                if (step == 0)
                    exitPicker();
            }, (long) (ANIM_STEPS - i) * stepMs);
        }
    }

    /**
     * Shows mainPanel again, detaches this overlay if it is still attached, then runs onBack, so
     * onBack sees the overlay already gone.
     */
    private void exitPicker() {
        mainPanel.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (onBack != null)
            onBack.run();
    }

    /**
     * Consuming every touch keeps clicks on the dimmed area from reaching views behind the
     * overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
