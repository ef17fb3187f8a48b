// Stand-in for Modern UI's FrameLayout: children stacked, each placed by its layout params' gravity and margins.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;

public class FrameLayout extends ViewGroup {

    public FrameLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup.LayoutParams convert(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams ? p : p == null ? new LayoutParams(-1, -1) : new LayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children set to MATCH_PARENT under a spec that is not exact are measured once,
            // against the room, and never again at the frame's final size. Modern UI's FrameLayout
            // measures them a second time at that size when two or more such children exist.
            int[] m = measureChild(child, specSize(widthSpec) - padW, isExact(widthSpec), specSize(heightSpec) - padH, isExact(heightSpec));
            maxW = Math.max(maxW, child.getMeasuredWidth() + m[0] + m[2]);
            maxH = Math.max(maxH, child.getMeasuredHeight() + m[1] + m[3]);
        }
        setMeasuredDimension(resolveSize(maxW + padW, getMinimumWidth(), widthSpec),
                resolveSize(maxH + padH, getMinimumHeight(), heightSpec));
    }

    int[] measureChild(View child, int roomW, boolean exactW, int roomH, boolean exactH) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int[] m = margins(lp);
        child.measure(childSpec(roomW - m[0] - m[2], exactW, lp.width), childSpec(roomH - m[1] - m[3], exactH, lp.height));
        return m;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            int[] m = margins(child.getLayoutParams());
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int x = place(gravity, false, getPaddingLeft(), r - l - getPaddingRight(), w, m[0], m[2]);
            int y = place(gravity, true, getPaddingTop(), b - t - getPaddingBottom(), h, m[1], m[3]);
            child.layout(x, y, x + w, y + h);
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        /** Unset (-1) places the child at the top start corner. */
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        private LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
