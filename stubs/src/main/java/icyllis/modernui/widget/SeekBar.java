// Stand-in for Modern UI's SeekBar: progress 0..max; setProgress reports fromUser=false, a touch drag on the
// track reports start, each change with fromUser=true, and stop.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;

public class SeekBar extends View {
    private int max = 100, progress;
    private OnSeekBarChangeListener listener;

    public SeekBar(Context context) {
        super(context);
    }

    public void setMax(int max) {
        this.max = Math.max(0, max);
        if (progress > this.max) setProgress(this.max);
    }

    public int getMax() { return max; }

    public void setProgress(int progress) { update(progress, false); }

    public int getProgress() { return progress; }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) { this.listener = listener; }

    private void update(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        if (value == progress) return;
        progress = value;
        if (listener != null) listener.onProgressChanged(this, value, fromUser);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && listener != null) listener.onStartTrackingTouch(this);
        if (action != MotionEvent.ACTION_CANCEL) {
            float track = Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
            float f = Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / track));
            update(Math.round(f * max), true);
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A fixed 100 by 20 dp plus padding, where the real SeekBar sizes itself from its progress
        // and thumb drawables.
        setMeasuredDimension(resolveSize(dp(100) + getPaddingLeft() + getPaddingRight(), getMinimumWidth(), widthSpec),
                resolveSize(dp(20) + getPaddingTop() + getPaddingBottom(), getMinimumHeight(), heightSpec));
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
