package com.norbeno.ui.widgets;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewParent;
import icyllis.modernui.widget.NestedScrollView;
import icyllis.modernui.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

/**
 * A lightweight View that marks where a Minecraft item should be rendered.
 * Positions are read from ModernUI's actual View hierarchy.
 * Respects NestedScrollView clipping bounds.
 * 
 * Usage: Pass an item (from net.minecraft.item.Items) to display.
 * Example: ItemIconWidget icon = new ItemIconWidget(context, Items.COMPASS);
 *          layout.addView(icon);
 */
@Environment(EnvType.CLIENT)
public class ItemIconWidget extends View {
    
    /** Global registry of active ItemIconWidget instances for rendering */
    private static final List<ItemIconWidget> activeWidgets = new CopyOnWriteArrayList<>();
    
    /**
     * Holds both the item and a stack built from it once, so rendering reuses one stack.
     */
    private final class_1792 item;
    private final class_1799 stack;
    private int lastScreenX = -1;
    private int lastScreenY = -1;
    /**
     * Smaller of width and height, kept in onSizeChanged; 32 until the first size change.
     */
    private int renderSize = 32;
    private boolean visible = true;
    
    /** Clipping bounds from the nearest NestedScrollView ancestor (-1 if not clipped) */
    private int clipLeft = -1;
    private int clipTop = -1;
    private int clipRight = -1;
    private int clipBottom = -1;
    private boolean hasClipBounds = false;
    
    public ItemIconWidget(@NonNull Context context, @NonNull class_1792 item) {
        super(context);
        this.item = item;
        this.stack = new class_1799(item);
        
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attached widgets register here so an outside renderer can find them; detaching removes
        // them.
        activeWidgets.add(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        activeWidgets.remove(this);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateScreenPosition();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        renderSize = Math.min(w, h);
    }
    
    /**
     * Called when the view needs to be drawn (including scroll updates).
     * We update the screen position here to keep it current.
     */
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Scrolling redraws without layout, so the position is refreshed on every draw to follow
        // scroll offsets.
        updateScreenPosition();
    }
    
    /**
     * Update this view's screen position by reading ModernUI's actual View hierarchy.
     */
    private void updateScreenPosition() {
        // Reset clipping bounds so stale values aren't used
        this.hasClipBounds = false;
        this.clipLeft = -1;
        this.clipTop = -1;
        this.clipRight = -1;
        this.clipBottom = -1;
        // Try ModernUI's own screen position first
        int[] location = new int[2];
        try {
            getLocationOnScreen(location);
            // A location of exactly 0,0 is treated as unknown and triggers the manual walk, so a
            // widget at the true origin takes the fallback path.
            if (location[0] > 0 || location[1] > 0) {
                this.lastScreenX = location[0];
                this.lastScreenY = location[1];
                findScrollViewClipBounds();
                return;
            }
        } catch (Exception e) {
        }
        // Fallback: manual walk using getLeft()/getTop()
        int x = getLeft();
        int y = getTop();
        ViewParent parent = getParent();
        // Sums each ancestor's offset minus its scroll offset, up to the first non-View parent.
        while (parent instanceof View parentView) {
            x += parentView.getLeft() - parentView.getScrollX();
            y += parentView.getTop() - parentView.getScrollY();
            parent = parentView.getParent();
        }
        this.lastScreenX = x;
        this.lastScreenY = y;
        findScrollViewClipBounds();
    }
    
    /**
     * Find the nearest NestedScrollView (or ScrollView) ancestor and cache its clipping bounds.
     * This tells us what part of the screen this item should be clipped to.
     */
    private void findScrollViewClipBounds() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof NestedScrollView || parent instanceof ScrollView) {
                View scrollView = (View) parent;
                // Get screen position of the scroll view
                int[] svLocation = new int[2];
                try {
                    scrollView.getLocationOnScreen(svLocation);
                } catch (Exception e) {
                    // Same manual walk as updateScreenPosition, applied to the scroll view when
                    // its own lookup throws.
                    svLocation[0] = 0;
                    svLocation[1] = 0;
                    ViewParent svParent = scrollView.getParent();
                    int svX = scrollView.getLeft();
                    int svY = scrollView.getTop();
                    while (svParent instanceof View pv) { svX += pv.getLeft() - pv.getScrollX(); svY += pv.getTop() - pv.getScrollY(); svParent = pv.getParent(); }
                    svLocation[0] = svX;
                    svLocation[1] = svY;
                }
                // Clipping bounds are the scroll view's inner bounds (excluding padding)
                clipLeft = svLocation[0] + scrollView.getPaddingLeft();
                clipTop = svLocation[1] + scrollView.getPaddingTop();
                clipRight = svLocation[0] + scrollView.getWidth() - scrollView.getPaddingRight();
                clipBottom = svLocation[1] + scrollView.getHeight() - scrollView.getPaddingBottom();
                // Zero or negative areas, such as an unlaid-out scroll view, leave clipping off.
                if (clipRight > clipLeft && clipBottom > clipTop) {
                    hasClipBounds = true;
                }
                // Only the nearest scroll ancestor counts; outer ones are ignored.
                break;
            }
            parent = (parent instanceof View pv) ? pv.getParent() : null;
        }
    }
    
    public class_1792 getItem() { return item; }
    
    public class_1799 getItemStack() { return stack; }
    
    /** Get the last known screen X position (call after layout) */
    public int getScreenX() {
        // Each getter recomputes the position, so calling both does the hierarchy walk twice.
        updateScreenPosition();
        return lastScreenX;
    }
    
    /** Get the last known screen Y position (call after layout) */
    public int getScreenY() {
        updateScreenPosition();
        return lastScreenY;
    }
    
    /** Get the render size (smallest dimension) */
    public int getRenderSize() { return renderSize; }
    
    /** Get the view width (for click area calculation) */
    public int getViewWidth() { return getWidth(); }
    
    /** Get the view height (for click area calculation) */
    public int getViewHeight() { return getHeight(); }
    
    /** Set visibility for item rendering (independent of View.setVisibility) */
    public void setItemVisible(boolean visible) { this.visible = visible; }
    
    /** Check if this item should be rendered */
    public boolean isItemVisible() {
        // Negative screen coordinates, including the initial -1, count as not renderable.
        return visible && isShown() && getVisibility() == View.VISIBLE && 
               lastScreenX >= 0 && lastScreenY >= 0 && getWidth() > 0 && getHeight() > 0;
    }
    
    /** Check if this item is clipped by a parent NestedScrollView */
    public boolean needsClipping() {
        return hasClipBounds;
    }
    
    /**
     * Check if this item would be rendered outside the visible scroll area.
     * This accounts for scrolling - items scrolled out of view return true.
     */
    public boolean isOutsideClipBounds() {
        if (!hasClipBounds) return false;
        int itemRight = lastScreenX + getWidth();
        int itemBottom = lastScreenY + getHeight();
        // Item is completely outside clip region if it doesn't overlap
        if (itemRight <= clipLeft || lastScreenX >= clipRight) return true;
        if (itemBottom <= clipTop || lastScreenY >= clipBottom) return true;
        return false;
    }

    public int getClipLeft() { return clipLeft; }
    public int getClipTop() { return clipTop; }
    public int getClipRight() { return clipRight; }
    public int getClipBottom() { return clipBottom; }
    
    /** Get all active widgets for rendering */
    public static List<ItemIconWidget> getActiveWidgets() {
        // Returns a snapshot copy, so callers may iterate while widgets attach or detach.
        return new ArrayList<>(activeWidgets);
    }
    
    /** Check if there are any active widgets to render */
    public static boolean hasActiveWidgets() {
        return !activeWidgets.isEmpty();
    }
    
    /** Clear all registered widgets */
    public static void clearAll() {
        activeWidgets.clear();
    }

}
