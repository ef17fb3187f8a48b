// Stand-in for Modern UI's ScreenCallback: a fragment that implements it tells its screen whether to draw the
// game's default (dimmed) background.
package icyllis.modernui.mc;

public interface ScreenCallback {

    default boolean hasDefaultBackground() {
        return true;
    }
}
