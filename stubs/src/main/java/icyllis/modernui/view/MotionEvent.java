// Stand-in for Modern UI's MotionEvent: action, position (in the receiving view's coordinates) and button state.
package icyllis.modernui.view;

public final class MotionEvent {
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_HOVER_ENTER = 9;
    public static final int ACTION_HOVER_EXIT = 10;

    private final int action;
    private final int buttonState;
    private float x, y;

    private MotionEvent(int action, float x, float y, int buttonState) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.buttonState = buttonState;
    }

    /** An event at window pixel (x, y); the host's input driver builds them. */
    public static MotionEvent obtain(int action, float x, float y, int buttonState) {
        return new MotionEvent(action, x, y, buttonState);
    }

    public int getAction() { return action; }
    public float getX() { return x; }
    public float getY() { return y; }
    public int getButtonState() { return buttonState; }

    void offsetLocation(float dx, float dy) {
        x += dx;
        y += dy;
    }
}
