// Stand-in for Modern UI's ScrollView: the mod only tests for it with instanceof.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;

public class ScrollView extends FrameLayout {

    public ScrollView(Context context) {
        super(context);
    }
}
