// Stand-in for Modern UI's LinearLayout: children one after another along the orientation, sized by
// their layout params (fixed, MATCH_PARENT, WRAP_CONTENT, weight for the room left), margins and gravity.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;

public class LinearLayout extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;
    private int gravity = -1;
    private int used;

    public LinearLayout(Context context) {
        super(context);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams convert(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams ? p : p == null ? new LayoutParams(orientation == VERTICAL ? -1 : -2, -2) : new LayoutParams(p);
    }

    /** Pass 0 measures the children without weight, pass 1 shares the room left by weight (when it is imposed). */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vert = orientation == VERTICAL;
        int mainSpec = vert ? heightSpec : widthSpec, crossSpec = vert ? widthSpec : heightSpec;
        int padMain = vert ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padCross = vert ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int total = 0, cross = 0, left = 0;
        float weights = 0;
        for (int pass = 0; pass < 2; pass++, left = Math.max(0, specSize(mainSpec) - padMain - total)) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int[] m = margins(lp);
                boolean weighted = lp.weight > 0 && isExact(mainSpec);
                if (pass == 0) {
                    weights += lp.weight;
                    total += vert ? m[1] + m[3] : m[0] + m[2];
                }
                if (weighted != (pass == 1)) continue;
                int lpMain = vert ? lp.height : lp.width, mCross = vert ? m[0] + m[2] : m[1] + m[3];
                // In pass 1, a weighted WRAP_CONTENT child gets only its share of the room left,
                // since its layout-param size counts only when fixed. Modern UI's LinearLayout
                // instead measures such a child first and gives it its content size plus the
                // share. For example, with 100 pixels of room, a fixed 30-pixel child and one
                // weighted wrapping child, that child is exactly 70 here, whatever its content.
                int ms = pass == 0 ? childSpec(specSize(mainSpec) - padMain - total, isExact(mainSpec), lpMain)
                        : (int) (left * lp.weight / weights) + Math.max(0, lpMain) | EXACTLY;
                int cs = childSpec(specSize(crossSpec) - padCross - mCross, isExact(crossSpec), vert ? lp.width : lp.height);
                if (vert) child.measure(cs, ms); else child.measure(ms, cs);
                total += vert ? child.getMeasuredHeight() : child.getMeasuredWidth();
                cross = Math.max(cross, (vert ? child.getMeasuredWidth() : child.getMeasuredHeight()) + mCross);
            }
        }
        used = total;
        int ownMain = resolveSize(total + padMain, vert ? getMinimumHeight() : getMinimumWidth(), mainSpec);
        int ownCross = resolveSize(cross + padCross, vert ? getMinimumWidth() : getMinimumHeight(), crossSpec);
        if (vert) setMeasuredDimension(ownCross, ownMain); else setMeasuredDimension(ownMain, ownCross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vert = orientation == VERTICAL;
        int w = r - l, h = b - t;
        int pos = vert ? place(gravity, true, getPaddingTop(), h - getPaddingBottom(), used, 0, 0)
                : place(gravity, false, getPaddingLeft(), w - getPaddingRight(), used, 0, 0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int[] m = margins(lp);
            int g = lp.gravity != -1 ? lp.gravity : gravity;
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (vert) {
                int x = place(g, false, getPaddingLeft(), w - getPaddingRight(), cw, m[0], m[2]);
                child.layout(x, pos + m[1], x + cw, pos + m[1] + ch);
                pos += m[1] + ch + m[3];
            } else {
                int y = place(g, true, getPaddingTop(), h - getPaddingBottom(), ch, m[1], m[3]);
                child.layout(pos + m[0], y, pos + m[0] + cw, y + ch);
                pos += m[0] + cw + m[2];
            }
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        public float weight;
        /** Unset (-1) follows the layout's own gravity. */
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height);
            this.weight = weight;
        }

        private LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
