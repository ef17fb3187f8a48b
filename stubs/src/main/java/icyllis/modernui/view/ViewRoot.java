// Stand-in for Modern UI's view root: hosts a screen's view tree sized to the window and lays it out when
// asked; also the UI thread's message queue, on a clock the client tick advances (posting is safe from any thread).
package icyllis.modernui.view;

import icyllis.modernui.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

public final class ViewRoot implements ViewParent {
    private static final Object LOCK = new Object();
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
        view.parent = this;
        active = this;
        view.dispatchAttachedToWindow(this);
    }

    public void setSize(int w, int h) {
        if (w == width && h == height) return;
        width = w;
        height = h;
        layoutRequested = true;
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

    // ---- the message queue

    static final class Message implements Comparable<Message> {
        final long when, order;
        final Runnable action;

        Message(long when, Runnable action) {
            this.when = when;
            this.order = seq++;
            this.action = action;
        }

        @Override
        public int compareTo(Message o) {
            return when != o.when ? Long.compare(when, o.when) : Long.compare(order, o.order);
        }
    }

    /** Queued at once when the view is attached; else kept (with its delay) until it is. */
    static void post(View v, Runnable action, long delay) {
        if (action == null) return;
        synchronized (LOCK) {
            if (v.attached != null) {
                QUEUE.add(new Message(now + Math.max(0, delay), action));
            } else {
                if (v.pending == null) v.pending = new ArrayList<>();
                v.pending.add(new Message(Math.max(0, delay), action));
            }
        }
    }

    static void attach(View v, ViewRoot root) {
        synchronized (LOCK) {
            v.attached = root;
            if (root == null || v.pending == null) return;
            for (Message m : v.pending) QUEUE.add(new Message(now + m.when, m.action));
            v.pending = null;
        }
    }

    static void remove(View v, Runnable action) {
        synchronized (LOCK) {
            QUEUE.removeIf(m -> m.action == action);
            if (v.pending != null) v.pending.removeIf(m -> m.action == action);
        }
    }

    /** Advances the UI clock and runs, in time order, the messages due by then (also those they post). */
    public static void tick(long millis) {
        long target;
        synchronized (LOCK) {
            target = now + millis;
        }
        while (true) {
            Message m;
            synchronized (LOCK) {
                m = QUEUE.peek();
                if (m == null || m.when > target) break;
                QUEUE.poll();
                now = Math.max(now, m.when);
            }
            if (active != null) active.layoutIfNeeded();
            try {
                m.action.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        synchronized (LOCK) {
            now = target;
        }
        if (active != null) active.layoutIfNeeded();
    }

    static String name(Class<?> c) {
        while (c.getSimpleName().isEmpty()) c = c.getSuperclass();
        return c.getSimpleName();
    }
}
