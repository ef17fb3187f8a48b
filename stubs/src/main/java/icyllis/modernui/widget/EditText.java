// Stand-in for Modern UI's EditText: a TextView whose text is an Editable; it takes the taps on it.
package icyllis.modernui.widget;

import icyllis.modernui.core.Context;
import icyllis.modernui.text.Editable;

public class EditText extends TextView {

    public EditText(Context context) {
        super(context);
        editable = true;
        setText("");
        setClickable(true);
        setFocusable(true);
    }

    @Override
    public Editable getText() {
        return (Editable) super.getText();
    }
}
