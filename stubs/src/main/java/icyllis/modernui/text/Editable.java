// Stand-in for Modern UI's Editable: the text of an edit field; the mod only reads it as a CharSequence.
package icyllis.modernui.text;

public interface Editable extends CharSequence {
}
