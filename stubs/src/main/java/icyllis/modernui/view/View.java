// Stand-in for Modern UI's View: keeps its state, takes part in a simple measure/layout, attach/detach,
// posted messages (see ViewRoot), touch and hover dispatch; draws nothing but what onDraw records.
package icyllis.modernui.view;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class View {
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 4;
    public static final int GONE = 8;

    /** A measure spec is a size, or'ed with EXACTLY when imposed (else it is an upper bound). */
    protected static final int EXACTLY = 1 << 30;

    private final Context context;
    ViewParent parent;
    ViewRoot attached;
    List<ViewRoot.Message> pending;
    ViewGroup.LayoutParams layoutParams;
    int left, top, width, height, scrollX, scrollY;
    private int measuredWidth, measuredHeight, minWidth, minHeight;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private Drawable background;
    float translationX, translationY;
    private float alpha = 1f, scaleX = 1f, scaleY = 1f, pivotX, pivotY;
    private int visibility = VISIBLE;
    private boolean clickable, focusable, pressed;
    boolean willNotDraw;
    private OnClickListener onClick;
    private OnLongClickListener onLongClick;
    private OnTouchListener onTouch;
    private OnHoverListener onHover;
    private final List<OnLayoutChangeListener> layoutListeners = new ArrayList<>();

    public View(Context context) {
        this.context = context;
    }

    public final Context getContext() { return context; }
    public final ViewParent getParent() { return parent; }

    /** value * density, rounded half away from zero, at least 1 (or -1) for any non-zero value. */
    public final int dp(float value) {
        float f = value * context.getDensity();
        int r = (int) (f >= 0 ? f + 0.5f : f - 0.5f);
        return r != 0 || value == 0 ? r : value > 0 ? 1 : -1;
    }

    public ViewGroup.LayoutParams getLayoutParams() { return layoutParams; }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        layoutParams = params;
        requestLayout();
    }

    public void setPadding(int l, int t, int r, int b) {
        paddingLeft = l;
        paddingTop = t;
        paddingRight = r;
        paddingBottom = b;
        requestLayout();
    }

    public int getPaddingLeft() { return paddingLeft; }
    public int getPaddingTop() { return paddingTop; }
    public int getPaddingRight() { return paddingRight; }
    public int getPaddingBottom() { return paddingBottom; }
    public void setBackground(Drawable background) { this.background = background; }
    public Drawable getBackground() { return background; }
    public void setAlpha(float alpha) { this.alpha = alpha; }
    public float getAlpha() { return alpha; }
    public void setTranslationX(float x) { translationX = x; }
    public void setTranslationY(float y) { translationY = y; }
    public void setScaleX(float x) { scaleX = x; }
    public void setScaleY(float y) { scaleY = y; }
    public float getScaleX() { return scaleX; }
    public void setPivotX(float x) { pivotX = x; }
    public void setPivotY(float y) { pivotY = y; }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        requestLayout();
    }

    public int getVisibility() { return visibility; }

    /** Visible, and so is every ancestor, up to an attached root. */
    public boolean isShown() {
        View v = this;
        while (v.visibility == VISIBLE) {
            if (!(v.parent instanceof View p)) return v.parent != null;
            v = p;
        }
        return false;
    }

    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public boolean isClickable() { return clickable; }
    public void setFocusable(boolean focusable) { this.focusable = focusable; }
    public void setMinimumWidth(int w) { minWidth = w; requestLayout(); }
    public void setMinimumHeight(int h) { minHeight = h; requestLayout(); }
    public int getMinimumWidth() { return minWidth; }
    public int getMinimumHeight() { return minHeight; }
    public void setWillNotDraw(boolean willNotDraw) { this.willNotDraw = willNotDraw; }
    public void setVerticalScrollBarEnabled(boolean enabled) { /* no scroll bars are drawn */ }
    public final int getWidth() { return width; }
    public final int getHeight() { return height; }
    public final int getLeft() { return left; }
    public final int getTop() { return top; }
    public final int getScrollX() { return scrollX; }
    public final int getScrollY() { return scrollY; }

    public void scrollTo(int x, int y) {
        scrollX = x;
        scrollY = y;
    }

    /** Window pixels of the top-left corner, with translations and the ancestors' scroll offsets. */
    public void getLocationOnScreen(int[] out) {
        // Scale and pivot are ignored here, unlike Modern UI, which maps the point through each
        // view's full transform, so a scaled view or ancestor gives its unscaled position.
        float x = left + translationX, y = top + translationY;
        for (ViewParent p = parent; p instanceof View v; p = v.parent) {
            x += v.left + v.translationX - v.scrollX;
            y += v.top + v.translationY - v.scrollY;
        }
        out[0] = Math.round(x);
        out[1] = Math.round(y);
    }

    public void requestLayout() {
        if (attached != null) attached.layoutRequested = true;
    }

    public final void postInvalidate() { /* every frame records the drawing anew */ }

    public final boolean post(Runnable action) { return postDelayed(action, 0); }

    public final boolean postDelayed(Runnable action, long delayMillis) {
        ViewRoot.post(this, action, delayMillis);
        return true;
    }

    public final void removeCallbacks(Runnable action) { ViewRoot.remove(this, action); }

    public void setOnClickListener(OnClickListener l) {
        onClick = l;
        clickable = true;
    }

    public void setOnLongClickListener(OnLongClickListener l) { onLongClick = l; }
    public void setOnTouchListener(OnTouchListener l) { onTouch = l; }
    public void setOnHoverListener(OnHoverListener l) { onHover = l; }
    public void addOnLayoutChangeListener(OnLayoutChangeListener l) { layoutListeners.add(l); }

    public final void measure(int widthSpec, int heightSpec) { onMeasure(widthSpec, heightSpec); }

    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(paddingLeft + paddingRight, minWidth, widthSpec),
                resolveSize(paddingTop + paddingBottom, minHeight, heightSpec));
    }

    protected static int resolveSize(int wanted, int min, int spec) {
        return (spec & EXACTLY) != 0 ? spec & ~EXACTLY : Math.min(Math.max(wanted, min), spec);
    }

    protected final void setMeasuredDimension(int w, int h) {
        measuredWidth = Math.max(0, w);
        measuredHeight = Math.max(0, h);
    }

    public final int getMeasuredWidth() { return measuredWidth; }
    public final int getMeasuredHeight() { return measuredHeight; }

    public void layout(int l, int t, int r, int b) {
        int ol = left, ot = top, ow = width, oh = height;
        boolean changed = l != ol || t != ot || r - l != ow || b - t != oh;
        left = l;
        top = t;
        width = r - l;
        height = b - t;
        if (width != ow || height != oh) onSizeChanged(width, height, ow, oh);
        onLayout(changed, l, t, r, b);
        if (!changed) return;
        for (OnLayoutChangeListener li : new ArrayList<>(layoutListeners)) li.onLayoutChange(this, l, t, r, b, ol, ot, ol + ow, ot + oh);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {}

    void dispatchAttachedToWindow(ViewRoot root) {
        ViewRoot.attach(this, root);
        onAttachedToWindow();
    }

    void dispatchDetachedFromWindow() {
        onDetachedFromWindow();
        ViewRoot.attach(this, null);
    }

    protected void onAttachedToWindow() {}
    protected void onDetachedFromWindow() {}
    protected void onDraw(Canvas canvas) {}

    /**
     * The background drawable is never drawn in this stub: only what onDraw records is listed,
     * whereas Modern UI draws the background before onDraw.
     */
    void draw(Canvas canvas, List<String> out) {
        if (visibility != VISIBLE || willNotDraw) return;
        onDraw(canvas);
        int[] at = new int[2];
        getLocationOnScreen(at);
        for (String op : canvas.drain()) {
            out.add("ui " + ViewRoot.name(getClass()) + " @" + at[0] + "," + at[1]
                    + (alpha < 1f ? String.format(" alpha %.2f", alpha) : "") + ": " + op);
        }
    }

    /** The touch listener first; when it does not consume the event, onTouchEvent. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return onTouch != null && onTouch.onTouch(this, event) || onTouchEvent(event);
    }

    /** Clickable views take the whole gesture; a press released inside clicks. */
    public boolean onTouchEvent(MotionEvent event) {
        // A long-click listener only makes the view take the touch here and is never called,
        // unlike Modern UI, which calls it when a press is held.
        if (!clickable && onLongClick == null) return false;
        boolean inside = event.getX() >= 0 && event.getY() >= 0 && event.getX() < width && event.getY() < height;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> pressed = true;
            case MotionEvent.ACTION_MOVE -> pressed &= inside;
            case MotionEvent.ACTION_UP -> {
                if (pressed && inside) performClick();
                pressed = false;
            }
            default -> pressed = false;
        }
        return true;
    }

    public boolean performClick() {
        if (onClick != null) onClick.onClick(this);
        return onClick != null;
    }

    public boolean dispatchHoverEvent(MotionEvent event) {
        return onHover != null && onHover.onHover(this, event);
    }

    public interface OnClickListener {
        void onClick(View v);
    }

    public interface OnLongClickListener {
        boolean onLongClick(View v);
    }

    public interface OnTouchListener {
        boolean onTouch(View v, MotionEvent event);
    }

    public interface OnHoverListener {
        boolean onHover(View v, MotionEvent event);
    }

    public interface OnLayoutChangeListener {
        void onLayoutChange(View v, int left, int top, int right, int bottom,
                            int oldLeft, int oldTop, int oldRight, int oldBottom);
    }
}
