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
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int[] m = margins(child.getLayoutParams());
            measureChild(child, specSize(widthSpec) - padW, isExact(widthSpec), specSize(heightSpec) - padH, isExact(heightSpec));
            maxW = Math.max(maxW, child.getMeasuredWidth() + m[0] + m[2]);
            maxH = Math.max(maxH, child.getMeasuredHeight() + m[1] + m[3]);
        }
        setMeasuredDimension(resolveSize(maxW + padW, getMinimumWidth(), widthSpec),
                resolveSize(maxH + padH, getMinimumHeight(), heightSpec));
        if (isExact(widthSpec) && isExact(heightSpec)) return;
        // match-parent children of a wrapping frame take the frame's final size
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (child.getVisibility() == GONE || (lp.width != LayoutParams.MATCH_PARENT && lp.height != LayoutParams.MATCH_PARENT)) continue;
            int[] m = margins(lp);
            child.measure(lp.width == LayoutParams.MATCH_PARENT ? Math.max(0, getMeasuredWidth() - padW - m[0] - m[2]) | EXACTLY : child.getMeasuredWidth() | EXACTLY,
                    lp.height == LayoutParams.MATCH_PARENT ? Math.max(0, getMeasuredHeight() - padH - m[1] - m[3]) | EXACTLY : child.getMeasuredHeight() | EXACTLY);
        }
    }

    void measureChild(View child, int roomW, boolean exactW, int roomH, boolean exactH) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        int[] m = margins(lp);
        child.measure(childSpec(roomW - m[0] - m[2], exactW, lp.width), childSpec(roomH - m[1] - m[3], exactH, lp.height));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int gravity = lp instanceof LayoutParams f ? f.gravity : -1;
            int[] m = margins(lp);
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
