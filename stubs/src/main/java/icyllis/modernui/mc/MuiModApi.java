// Stand-in for Modern UI's MuiModApi: opens a Minecraft screen hosting a fragment, at once.
package icyllis.modernui.mc;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.fragment.Fragment;
import net.minecraft.class_310;

public final class MuiModApi {
    private MuiModApi() {}

    /** Sets the client's current screen (class_310.field_1755) before it returns. */
    public static void openScreen(@NonNull Fragment fragment) {
        class_310.method_1551().method_1507(new MuiScreen(fragment));
    }
}
