// Stand-in for Modern UI's Drawable: the type of a view's background.
package icyllis.modernui.graphics.drawable;

public abstract class Drawable {
}
