// Stand-in helper (not part of Modern UI's API): runs the UI clock and drives the open Modern UI screen for the
// launcher and tests, delivering input the way the toolkit would (touch through the root's dispatchTouchEvent).
package icyllis.modernui.mc;

import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.view.ViewParent;
import icyllis.modernui.view.ViewRoot;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.NestedScrollView;
import icyllis.modernui.widget.SeekBar;
import icyllis.modernui.widget.Switch;
import icyllis.modernui.widget.TextView;
import net.minecraft.class_310;

import java.util.ArrayList;
import java.util.List;

public final class UiDriver {
    private UiDriver() {}

    /** One client tick: the UI clock moves 50 ms and the messages due by then run. */
    public static void tick() {
        ViewRoot.tick(50);
    }

    /** The open screen's view tree: class, text or hint, state, window position and size, shown or not. */
    public static String dumpScreen() {
        class_310 client = class_310.method_1551();
        if (client == null || !(client.field_1755 instanceof MuiScreen s) || s.root == null) return "no Modern UI screen is open";
        StringBuilder sb = new StringBuilder("screen " + name(s.fragment.getClass()));
        dump(root().getView(), 1, sb);
        return sb.toString();
    }

    /** Clicks (hover enter, touch down and up, hover exit) the topmost clickable view showing the text. */
    public static String click(String text, boolean secondary) {
        ViewRoot root = root();
        View found = null, target = null;
        for (View v : shown(root.getView(), new ArrayList<>())) {
            if (!(v instanceof TextView tv) || !text.equals(tv.getText().toString())) continue;
            View c = v;
            while (c != null && !c.isClickable()) c = c.getParent() instanceof View p ? p : null;
            if (c != null) {
                found = v;
                target = c;
            }
        }
        if (found == null) throw new IllegalArgumentException("no clickable view shows \"" + text + "\"");
        float[] at = centre(found);
        View rv = root.getView();
        rv.dispatchHoverEvent(MotionEvent.obtain(MotionEvent.ACTION_HOVER_ENTER, at[0], at[1], 0));
        boolean taken = rv.dispatchTouchEvent(MotionEvent.obtain(MotionEvent.ACTION_DOWN, at[0], at[1], secondary ? 2 : 1));
        rv.dispatchTouchEvent(MotionEvent.obtain(MotionEvent.ACTION_UP, at[0], at[1], 0));
        rv.dispatchHoverEvent(MotionEvent.obtain(MotionEvent.ACTION_HOVER_EXIT, at[0], at[1], 0));
        root.layoutIfNeeded();
        return String.format("%s \"%s\" (%s) at %.0f,%.0f%s", secondary ? "right-clicked" : "clicked", text,
                name(target.getClass()), at[0], at[1], taken ? "" : ": nothing took the touch");
    }

    /** Taps the switch in the row labelled `label`. */
    public static String toggle(String label) {
        ViewRoot root = root();
        Switch sw = near(root, label, Switch.class);
        boolean was = sw.isChecked();
        float[] at = centre(sw);
        gesture(root, at[0], at[1], at[0], at[1]);
        return "toggled \"" + label + "\": " + (sw.isChecked() ? "on" : "off")
                + (sw.isChecked() == was ? " (the tap did not reach the switch)" : "");
    }

    /** Replaces the text of the edit field hinted `labelOrHint`, or of the one in the row labelled so. */
    public static String type(String labelOrHint, String value) {
        ViewRoot root = root();
        EditText edit = null;
        for (View v : shown(root.getView(), new ArrayList<>())) {
            if (v instanceof EditText e && e.getHint() != null && labelOrHint.equals(e.getHint().toString())) edit = e;
        }
        if (edit == null) edit = near(root, labelOrHint, EditText.class);
        String old = edit.getText().toString();
        edit.setText(value);
        root.layoutIfNeeded();
        return "typed \"" + value + "\" into \"" + labelOrHint + "\" (was \"" + old + "\")";
    }

    /** Drags the slider in the row labelled `label` from its thumb to `percent` of its track. */
    public static String slide(String label, float percent) {
        ViewRoot root = root();
        SeekBar bar = near(root, label, SeekBar.class);
        int was = bar.getProgress();
        float[] at = centre(bar);
        float x0 = at[0] - bar.getWidth() / 2f + bar.getPaddingLeft();
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float to = x0 + track * Math.max(0, Math.min(100, percent)) / 100f;
        gesture(root, x0 + track * was / Math.max(1, bar.getMax()), at[1], to, at[1]);
        return "slid \"" + label + "\" to " + bar.getProgress() + "/" + bar.getMax()
                + (bar.getProgress() == was ? " (unchanged)" : "");
    }

    /** Touch down at (x1, y1), four moves, and up at (x2, y2), in window pixels. */
    public static String drag(int x1, int y1, int x2, int y2) {
        boolean taken = gesture(root(), x1, y1, x2, y2);
        return "dragged " + x1 + "," + y1 + " to " + x2 + "," + y2 + (taken ? "" : ": nothing took the touch");
    }

    private static ViewRoot root() {
        class_310 client = class_310.method_1551();
        if (client == null || !(client.field_1755 instanceof MuiScreen s) || s.root == null) {
            throw new IllegalArgumentException("no Modern UI screen is open");
        }
        s.root.layoutIfNeeded();
        return s.root;
    }

    private static boolean gesture(ViewRoot root, float x1, float y1, float x2, float y2) {
        View rv = root.getView();
        boolean taken = rv.dispatchTouchEvent(MotionEvent.obtain(MotionEvent.ACTION_DOWN, x1, y1, 1));
        for (int i = 1; i <= 4; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, 1));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(MotionEvent.ACTION_UP, x2, y2, 0));
        root.layoutIfNeeded();
        return taken;
    }

    /** Shown views in drawing order (later ones are on top). */
    private static List<View> shown(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) shown(g.getChildAt(i), out);
        return out;
    }

    /** For each label with that text, the nearest ancestor holding a view of the type; fewest steps up wins, then topmost. */
    private static <T extends View> T near(ViewRoot root, String label, Class<T> type) {
        T best = null;
        int bestSteps = Integer.MAX_VALUE;
        for (View v : shown(root.getView(), new ArrayList<>())) {
            if (!(v instanceof TextView tv) || v instanceof EditText || !label.equals(tv.getText().toString())) continue;
            int steps = 1;
            for (ViewParent p = v.getParent(); p instanceof ViewGroup g; p = g.getParent(), steps++) {
                T hit = shown(g, new ArrayList<>()).stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
                if (hit == null) continue;
                if (steps <= bestSteps) {
                    best = hit;
                    bestSteps = steps;
                }
                break;
            }
        }
        if (best == null) throw new IllegalArgumentException("no " + type.getSimpleName() + " in a row labelled \"" + label + "\"");
        return best;
    }

    /** Scrolls the view into its scroll views' sight (as a user would), then gives its centre in window pixels. */
    private static float[] centre(View v) {
        int[] a = new int[2], b = new int[2];
        for (ViewParent p = v.getParent(); p instanceof View sv; p = sv.getParent()) {
            if (!(sv instanceof NestedScrollView nsv) || nsv.getChildCount() == 0) continue;
            v.getLocationOnScreen(a);
            sv.getLocationOnScreen(b);
            int top = a[1] - b[1], h = v.getHeight(), svh = sv.getHeight();
            if (top >= 0 && top + h <= svh) continue;
            int max = Math.max(0, nsv.getChildAt(0).getHeight() + sv.getPaddingTop() + sv.getPaddingBottom() - svh);
            sv.scrollTo(sv.getScrollX(), Math.max(0, Math.min(max, sv.getScrollY() + top - (svh - h) / 2)));
        }
        v.getLocationOnScreen(a);
        return new float[]{a[0] + v.getWidth() / 2f, a[1] + v.getHeight() / 2f};
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        sb.append('\n').append("  ".repeat(depth)).append(name(v.getClass()));
        if (v instanceof TextView tv) {
            String text = tv.getText().toString().replace("\n", "\\n");
            if (!text.isEmpty()) sb.append(" \"").append(text).append('"');
            if (tv.getHint() != null && (text.isEmpty() || v instanceof EditText)) sb.append(" hint \"").append(tv.getHint()).append('"');
        }
        if (v instanceof Switch sw) sb.append(sw.isChecked() ? " [on]" : " [off]");
        if (v instanceof SeekBar bar) sb.append(' ').append(bar.getProgress()).append('/').append(bar.getMax());
        sb.append(" @").append(at[0]).append(',').append(at[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v.getAlpha() < 1f) sb.append(String.format(" alpha %.2f", v.getAlpha()));
        int vis = v.getVisibility();
        sb.append(vis == View.GONE ? " gone" : vis == View.INVISIBLE ? " invisible" : v.isShown() ? "" : " not shown");
        if (v instanceof ViewGroup g && vis != View.GONE) for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
    }

    private static String name(Class<?> c) {
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        return c.getSimpleName();
    }
}
