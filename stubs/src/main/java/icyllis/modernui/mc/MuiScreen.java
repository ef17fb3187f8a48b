// Stand-in for the Minecraft screen Modern UI opens for a fragment (a class_437): builds the fragment's view,
// attaches it as the root sized to the window in pixels, records what the views draw, and tears it down on removal.
package icyllis.modernui.mc;

import icyllis.modernui.core.Context;
import icyllis.modernui.fragment.Fragment;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewRoot;
import net.minecraft.DrawLog;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

final class MuiScreen extends class_437 {
    final Fragment fragment;
    ViewRoot root;

    MuiScreen(Fragment fragment) {
        this.fragment = fragment;
    }

    /** init: the first time creates and attaches the fragment's view; later (a resize) only resizes it. */
    @Override
    protected void method_25426() {
        class_1041 window = class_310.method_1551().method_22683();
        if (root == null) {
            // a fixed density: 1 dp is 1 pixel
            fragment.setHostContext(new Context(1f) {});
            View view = fragment.onCreateView(new LayoutInflater(), null, null);
            if (view == null) return;
            root = new ViewRoot(view);
            root.attach(window.method_4480(), window.method_4507());
        } else {
            root.setSize(window.method_4480(), window.method_4507());
        }
        root.layoutIfNeeded();
    }

    /** render: the default background unless the fragment declines it, then the views' drawing. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!(fragment instanceof ScreenCallback callback) || callback.hasDefaultBackground()) {
            method_25420(context, mouseX, mouseY, delta);
        }
        if (root != null) {
            for (String line : root.draw()) DrawLog.add(line);
        }
    }

    /** removed: the fragment's view is destroyed and the tree detached. */
    @Override
    public void method_25432() {
        super.method_25432();
        if (root == null) return;
        fragment.onDestroyView();
        root.detach();
        root = null;
        fragment.setHostContext(null);
    }
}
