// Stand-in for Modern UI's Context: handed to views; holds the display density that View.dp() uses.
package icyllis.modernui.core;

public abstract class Context {
    private final float density;

    protected Context(float density) {
        this.density = density;
    }

    /** Stand-in for getResources().getDisplayMetrics().density. */
    public final float getDensity() {
        return density;
    }
}
