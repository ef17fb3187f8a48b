// Stand-in for Modern UI's TextView: keeps text, hint, colours, size, gravity; tells its TextWatchers
// synchronously on setText; wraps to a rough text size (half the font size per character).
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.View;

import java.util.ArrayList;
import java.util.List;

public class TextView extends View {
    private CharSequence text = "";
    private CharSequence hint;
    private int textColor = 0xFFFFFFFF, hintTextColor = 0x80FFFFFF, gravity;
    private float textSize = 16;
    private int maxLines = Integer.MAX_VALUE;
    private final List<TextWatcher> watchers = new ArrayList<>();
    boolean editable;

    public TextView(Context context) {
        super(context);
    }

    public final void setText(CharSequence value) {
        String s = value == null ? "" : value.toString();
        CharSequence old = text;
        List<TextWatcher> ws = new ArrayList<>(watchers);
        for (TextWatcher w : ws) w.beforeTextChanged(old, 0, old.length(), s.length());
        text = editable ? new Buffer(s) : s;
        for (TextWatcher w : ws) w.onTextChanged(text, 0, old.length(), s.length());
        // Watchers of a view that is not editable get a new copy in afterTextChanged, not the
        // view's own text, whereas the real TextView makes its text editable once watchers exist.
        Editable e = text instanceof Editable ed ? ed : new Buffer(s);
        for (TextWatcher w : ws) w.afterTextChanged(e);
        requestLayout();
    }

    public CharSequence getText() { return text; }

    public void setTextColor(int argb) { textColor = argb; }
    public void setTextSize(float sp) { textSize = sp; requestLayout(); }
    public void setHintTextColor(int argb) { hintTextColor = argb; }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        requestLayout();
    }

    public CharSequence getHint() { return hint; }

    public void setGravity(int gravity) { this.gravity = gravity; }
    public void setMinWidth(int px) { setMinimumWidth(px); }
    public void setMinHeight(int px) { setMinimumHeight(px); }

    public void setMaxLines(int lines) {
        maxLines = lines;
        requestLayout();
    }

    public void addTextChangedListener(TextWatcher watcher) { watchers.add(watcher); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        String s = (text.length() > 0 || hint == null ? text : hint).toString();
        float px = textSize * getContext().getDensity();
        int charW = Math.max(1, Math.round(px / 2)), lineH = Math.round(px * 1.25f);
        int padW = getPaddingLeft() + getPaddingRight(), padH = getPaddingTop() + getPaddingBottom();
        String[] lines = s.split("\n", -1);
        int widest = 0;
        for (String line : lines) widest = Math.max(widest, line.length() * charW);
        int w = resolveSize(widest + padW, getMinimumWidth(), widthSpec);
        int room = Math.max(charW, w - padW), count = 0;
        for (String line : lines) count += Math.max(1, (line.length() * charW + room - 1) / room);
        int h = resolveSize(Math.min(count, maxLines) * lineH + padH, getMinimumHeight(), heightSpec);
        setMeasuredDimension(w, h);
    }

    /** The text an edit field holds. */
    static final class Buffer implements Editable {
        /**
         * This text is fixed once made, unlike the real Editable, which is changed in place, so a
         * change here means setText with a new buffer.
         */
        private final String s;

        Buffer(String s) { this.s = s; }

        @Override public int length() { return s.length(); }
        @Override public char charAt(int i) { return s.charAt(i); }
        @Override public CharSequence subSequence(int start, int end) { return s.substring(start, end); }
        @Override public String toString() { return s; }
    }
}
