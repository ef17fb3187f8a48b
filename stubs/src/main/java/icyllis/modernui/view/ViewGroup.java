// Stand-in for Modern UI's ViewGroup: children in order (later ones on top), layout params, attach/detach
// of added and removed children, and touch/hover dispatch to the topmost child under the point.
package icyllis.modernui.view;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewGroup extends View implements ViewParent {
    private final List<View> children = new ArrayList<>();
    private View touchTarget;

    public ViewGroup(Context context) {
        super(context);
        willNotDraw = true;
    }

    /** Keeps the child's own layout params (or the defaults when it has none). */
    public void addView(View child) {
        addView(child, child.getLayoutParams());
    }

    public void addView(View child, LayoutParams params) {
        if (child.parent != null) throw new IllegalStateException("The specified child already has a parent.");
        child.layoutParams = convert(params);
        child.parent = this;
        children.add(child);
        if (attached != null) child.dispatchAttachedToWindow(attached);
        requestLayout();
    }

    public void removeView(View child) {
        if (!children.contains(child)) return;
        if (attached != null) child.dispatchDetachedFromWindow();
        children.remove(child);
        child.parent = null;
        if (touchTarget == child) touchTarget = null;
        requestLayout();
    }

    public void removeAllViews() {
        for (View child : new ArrayList<>(children)) removeView(child);
    }

    public View getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    public int getChildCount() { return children.size(); }
    public void setClipChildren(boolean clip) { /* nothing is rendered, so nothing is clipped */ }
    public void setClipToPadding(boolean clip) { /* nothing is rendered, so nothing is clipped */ }

    /** The layout's own kind of params for what a child brings (null: the layout's defaults). */
    protected LayoutParams convert(LayoutParams params) {
        return params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    void dispatchAttachedToWindow(ViewRoot root) {
        List<View> kids = new ArrayList<>(children);
        super.dispatchAttachedToWindow(root);
        for (View child : kids) {
            if (child.parent == this && child.attached == null) child.dispatchAttachedToWindow(root);
        }
    }

    @Override
    void dispatchDetachedFromWindow() {
        for (View child : new ArrayList<>(children)) child.dispatchDetachedFromWindow();
        super.dispatchDetachedFromWindow();
    }

    @Override
    void draw(Canvas canvas, List<String> out) {
        if (getVisibility() != VISIBLE) return;
        super.draw(canvas, out);
        for (View child : new ArrayList<>(children)) child.draw(canvas, out);
    }

    /** The spec a child gets from its layout param size within the room left (margins taken off). */
    protected static int childSpec(int room, boolean exact, int lpSize) {
        if (lpSize >= 0) return lpSize | EXACTLY;
        return Math.max(0, room) | (lpSize == LayoutParams.MATCH_PARENT && exact ? EXACTLY : 0);
    }

    protected static int specSize(int spec) { return spec & ~EXACTLY; }
    protected static boolean isExact(int spec) { return (spec & EXACTLY) != 0; }

    /** Margins left, top, right, bottom (zero for plain layout params). */
    protected static int[] margins(LayoutParams lp) {
        return lp instanceof MarginLayoutParams m
                ? new int[]{m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin} : new int[4];
    }

    /** Where a box of `size` goes between start and end under a gravity along one axis (unset: start). */
    protected static int place(int gravity, boolean vertical, int start, int end, int size, int mStart, int mEnd) {
        int g = (vertical ? gravity >> 4 : gravity) & 7;
        return g == 1 ? start + (end - start - size) / 2 + mStart - mEnd : g == 5 ? end - size - mEnd : start + mStart;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchTarget = find(event, false);
            return touchTarget != null || super.dispatchTouchEvent(event);
        }
        View target = touchTarget;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touchTarget = null;
        return target != null ? toChild(target, event, false) : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return find(event, true) != null || super.dispatchHoverEvent(event);
    }

    /** The topmost visible child under the point that takes the event. */
    private View find(MotionEvent event, boolean hover) {
        List<View> kids = new ArrayList<>(children);
        for (int i = kids.size() - 1; i >= 0; i--) {
            View c = kids.get(i);
            float x = event.getX() + scrollX - c.left - c.translationX, y = event.getY() + scrollY - c.top - c.translationY;
            if (c.getVisibility() == VISIBLE && x >= 0 && y >= 0 && x < c.width && y < c.height && toChild(c, event, hover)) return c;
        }
        return null;
    }

    private boolean toChild(View child, MotionEvent event, boolean hover) {
        float dx = scrollX - child.left - child.translationX, dy = scrollY - child.top - child.translationY;
        event.offsetLocation(dx, dy);
        try {
            return hover ? child.dispatchHoverEvent(event) : child.dispatchTouchEvent(event);
        } finally {
            event.offsetLocation(-dx, -dy);
        }
    }

    public static class LayoutParams {
        public static final int MATCH_PARENT = -1;
        public static final int WRAP_CONTENT = -2;

        public int width;
        public int height;

        public LayoutParams(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class MarginLayoutParams extends LayoutParams {
        public int leftMargin, topMargin, rightMargin, bottomMargin;

        public MarginLayoutParams(int width, int height) {
            super(width, height);
        }

        /** Copies the size, and the margins when the source has some. */
        public MarginLayoutParams(LayoutParams source) {
            super(source.width, source.height);
            int[] m = margins(source);
            leftMargin = m[0];
            topMargin = m[1];
            rightMargin = m[2];
            bottomMargin = m[3];
        }
    }
}
