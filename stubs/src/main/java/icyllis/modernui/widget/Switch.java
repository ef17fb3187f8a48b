// Stand-in for Modern UI's Switch: a two-state button; a click flips it; the listener hears real changes only.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.View;

public class Switch extends Button {
    private boolean checked;
    private OnCheckedChangeListener listener;

    public Switch(Context context) {
        super(context);
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    public boolean isChecked() { return checked; }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) { this.listener = listener; }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        super.performClick();
        return true;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A fixed 40 by 20 dp plus padding, where the real Switch measures its track and thumb
        // drawables.
        setMeasuredDimension(resolveSize(dp(40) + getPaddingLeft() + getPaddingRight(), getMinimumWidth(), widthSpec),
                resolveSize(dp(20) + getPaddingTop() + getPaddingBottom(), getMinimumHeight(), heightSpec));
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View buttonView, boolean isChecked);
    }
}
