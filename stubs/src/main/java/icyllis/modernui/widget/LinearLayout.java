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
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(orientation == VERTICAL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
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
        boolean vert = orientation == VERTICAL;
        int mainSpec = vert ? heightSpec : widthSpec, crossSpec = vert ? widthSpec : heightSpec;
        int padMain = vert ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int padCross = vert ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int roomMain = specSize(mainSpec) - padMain, roomCross = specSize(crossSpec) - padCross;
        boolean exactMain = isExact(mainSpec), exactCross = isExact(crossSpec);
        int total = 0, cross = 0;
        float weights = 0;
        for (int pass = 0; pass < 2; pass++) {
            int left = Math.max(0, roomMain - total);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int[] m = margins(lp);
                float weight = lp instanceof LayoutParams l ? l.weight : 0;
                boolean weighted = weight > 0 && exactMain;
                if (pass == 0) {
                    weights += weight;
                    total += vert ? m[1] + m[3] : m[0] + m[2];
                    if (weighted) continue;
                } else if (!weighted) {
                    continue;
                }
                int lpMain = vert ? lp.height : lp.width, lpCross = vert ? lp.width : lp.height;
                int mCross = vert ? m[0] + m[2] : m[1] + m[3];
                int ms = pass == 0 ? childSpec(roomMain - total, exactMain, lpMain)
                        : (int) (left * weight / weights) + Math.max(0, lpMain) | EXACTLY;
                int cs = childSpec(roomCross - mCross, exactCross, lpCross);
                if (vert) child.measure(cs, ms); else child.measure(ms, cs);
                total += vert ? child.getMeasuredHeight() : child.getMeasuredWidth();
                cross = Math.max(cross, (vert ? child.getMeasuredWidth() : child.getMeasuredHeight()) + mCross);
            }
        }
        used = total;
        int ownMain = resolveSize(total + padMain, vert ? getMinimumHeight() : getMinimumWidth(), mainSpec);
        int ownCross = resolveSize(cross + padCross, vert ? getMinimumWidth() : getMinimumHeight(), crossSpec);
        if (vert) setMeasuredDimension(ownCross, ownMain); else setMeasuredDimension(ownMain, ownCross);
        if (exactCross) return;
        // match-parent children of a wrapping cross size take the final one
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (child.getVisibility() == GONE || (vert ? lp.width : lp.height) != LayoutParams.MATCH_PARENT) continue;
            int[] m = margins(lp);
            int cs = Math.max(0, ownCross - padCross - (vert ? m[0] + m[2] : m[1] + m[3])) | EXACTLY;
            if (vert) child.measure(cs, child.getMeasuredHeight() | EXACTLY);
            else child.measure(child.getMeasuredWidth() | EXACTLY, cs);
        }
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
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int[] m = margins(lp);
            int g = lp instanceof LayoutParams ll && ll.gravity != -1 ? ll.gravity : gravity;
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            if (vert) {
                pos += m[1];
                int x = place(g, false, getPaddingLeft(), w - getPaddingRight(), cw, m[0], m[2]);
                child.layout(x, pos, x + cw, pos + ch);
                pos += ch + m[3];
            } else {
                pos += m[0];
                int y = place(g, true, getPaddingTop(), h - getPaddingBottom(), ch, m[1], m[3]);
                child.layout(pos, y, pos + cw, y + ch);
                pos += cw + m[2];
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
