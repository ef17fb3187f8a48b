// Stand-in for Modern UI's Button: a clickable TextView.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;

public class Button extends TextView {

    public Button(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
    }
}
