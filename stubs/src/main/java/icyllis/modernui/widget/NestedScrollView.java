// Stand-in for Modern UI's NestedScrollView: a frame whose child may be taller than it; the child is
// offset by the scroll position (set by the host's input driver when it brings a view into sight).
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;

public class NestedScrollView extends FrameLayout {
    private boolean fillViewport;

    public NestedScrollView(Context context) {
        super(context);
    }

    public void setFillViewport(boolean fill) {
        fillViewport = fill;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null || child.getVisibility() == GONE) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        measureChild(child, specSize(widthSpec) - padW, isExact(widthSpec), 1 << 20, false);
        setMeasuredDimension(resolveSize(child.getMeasuredWidth() + padW, getMinimumWidth(), widthSpec),
                resolveSize(child.getMeasuredHeight() + padH, getMinimumHeight(), heightSpec));
        int room = getMeasuredHeight() - padH;
        if (fillViewport && child.getMeasuredHeight() < room) {
            child.measure(child.getMeasuredWidth() | EXACTLY, room | EXACTLY);
        }
    }
}
