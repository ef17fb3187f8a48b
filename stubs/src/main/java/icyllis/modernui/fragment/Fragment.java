// Stand-in for Modern UI's Fragment: the host screen gives it a context, asks for its view, and tells it when
// the view goes away.
package icyllis.modernui.fragment;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.annotation.Nullable;
import icyllis.modernui.core.Context;
import icyllis.modernui.util.DataSet;
import icyllis.modernui.view.LayoutInflater;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;

public class Fragment {
    private Context context;

    /** Stand-in only: the host screen attaches the fragment to its context (null when it goes away). */
    public final void setHostContext(@Nullable Context context) {
        this.context = context;
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable DataSet savedInstanceState) {
        return null;
    }

    public void onDestroyView() {
    }

    @Nullable
    public Context getContext() {
        return context;
    }

    @NonNull
    public final Context requireContext() {
        if (context == null) throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        return context;
    }
}
