/*
 * Holds the chat-toggle module's public static settings (an enabled flag, a chat-hidden flag and a
 * key code) and builds their settings UI. addToGui adds a checkbox row bound to enabled. It also
 * hands buildPopup to ModuleRow as the builder for its popup. buildPopup fills that popup with a
 * label and a key-bind slot that writes the captured key into keyCode.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.lwjgl.glfw.GLFW;

/**
 * MISC: Chat Toggle - assign a keybind to hide/show the chat.
 * The key is captured from the keyboard when the user clicks the keybind slot in settings.
 */
@Environment(EnvType.CLIENT)
public final class ChatToggle {
    public static final String ID = "chat_toggle";
    public static final String NAME = "Chat Toggle";
    public static final String CATEGORY = "MISC";

    /** State for Modern UI checkbox binding. */
    public static boolean enabled = false;
    /** Current state: true = chat hidden. */
    public static boolean chatHidden = false;
    /** Assigned key code from keyboard (default H). */
    public static int keyCode = GLFW.GLFW_KEY_H;

    public static boolean wasPressed;

    private ChatToggle() {}

    /** Adds Chat Toggle to the GUI: checkbox row + popup with keybind slot. */
    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        // Syncs the checkmark before the listener is attached, so this initial set never writes
        // back to enabled.
        row.setChecked(enabled);
        row.setOnCheckedChangeListener(checked -> enabled = checked);

        ModuleRow module = new ModuleRow(context, row, NAME, ChatToggle::buildPopup, popupRoot);
        // The row fills the container's width and is only as tall as its content.
        container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static void buildPopup(LinearLayout content) {
        Context context = content.getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        TextView label = new TextView(context);
        label.setText("Keybind: (click then press key)");
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(14f);
        content.addView(label, lp);

        // The slot starts from the current keyCode, and its callback stores whatever key code
        // GuiUtils reports, with no range check here.
        Button keySlot = GuiUtils.makeKeyBindSlot(context, content, keyCode, k -> {
            keyCode = k;
        });
        content.addView(keySlot, lp);
    }
}
