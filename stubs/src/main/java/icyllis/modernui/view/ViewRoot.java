// Stand-in for Modern UI's view root: hosts a screen's view tree sized to the window and lays it out when
// asked; also the UI thread's message queue, on a clock the client tick advances (posting is safe from any thread).
package icyllis.modernui.view;

import icyllis.modernui.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

public final class ViewRoot implements ViewParent {
    private static final PriorityQueue<Message> QUEUE = new PriorityQueue<>();
    private static long now, seq;
    private static ViewRoot active;

    private final View view;
    private int width, height;
    boolean layoutRequested = true;

    public ViewRoot(View view) {
        this.view = view;
    }

    public View getView() { return view; }

    /** Makes the view the root of an attached tree of the given size (window pixels). */
    public void attach(int w, int h) {
        width = w;
        height = h;
        view.parent = active = this;
        view.dispatchAttachedToWindow(this);
    }

    public void setSize(int w, int h) {
        layoutRequested |= w != width || h != height;
        width = w;
        height = h;
    }

    public void detach() {
        view.dispatchDetachedFromWindow();
        view.parent = null;
        if (active == this) active = null;
    }

    public void layoutIfNeeded() {
        if (!layoutRequested) return;
        layoutRequested = false;
        view.measure(width | View.EXACTLY, height | View.EXACTLY);
        view.layout(0, 0, width, height);
    }

    /** Calls onDraw down the shown tree; returns what the views drew, one line a call. */
    public List<String> draw() {
        layoutIfNeeded();
        List<String> out = new ArrayList<>();
        view.draw(new Canvas(), out);
        return out;
    }

    record Message(long when, long order, Runnable action) implements Comparable<Message> {
        @Override
        public int compareTo(Message o) {
            return when != o.when ? Long.compare(when, o.when) : Long.compare(order, o.order);
        }
    }

    /** Queued at once when the view is attached; else kept (with its delay) until it is. */
    static synchronized void post(View v, Runnable action, long delay) {
        if (action == null) return;
        if (v.attached != null) {
            QUEUE.add(new Message(now + Math.max(0, delay), seq++, action));
        } else {
            if (v.pending == null) v.pending = new ArrayList<>();
            v.pending.add(new Message(Math.max(0, delay), seq++, action));
        }
    }

    static synchronized void attach(View v, ViewRoot root) {
        v.attached = root;
        if (root == null || v.pending == null) return;
        for (Message m : v.pending) QUEUE.add(new Message(now + m.when, seq++, m.action));
        v.pending = null;
    }

    static synchronized void remove(View v, Runnable action) {
        QUEUE.removeIf(m -> m.action == action);
        if (v.pending != null) v.pending.removeIf(m -> m.action == action);
    }

    private static synchronized Message next(long until) {
        Message m = QUEUE.peek();
        if (m == null || m.when > until) return null;
        now = Math.max(now, m.when);
        return QUEUE.poll();
    }

    /** Advances the UI clock and runs, in time order, the messages due by then (and those they post). */
    public static void tick(long millis) {
        long target;
        synchronized (ViewRoot.class) {
            target = now + millis;
        }
        for (Message m; (m = next(target)) != null; ) {
            if (active != null) active.layoutIfNeeded();
            try {
                m.action.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        synchronized (ViewRoot.class) {
            now = target;
        }
        if (active != null) active.layoutIfNeeded();
    }

    static String name(Class<?> c) {
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        return c.getSimpleName();
    }
}
