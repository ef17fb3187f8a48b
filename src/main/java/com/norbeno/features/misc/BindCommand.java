/*
 * Stores user command macros in a shared static list and builds the GUI that manages them; the
 * client tick loop reads the same list and the enabled flag to send commands. addToGui wraps the
 * module checkbox in a ModuleRow whose popup shows a hint, a list rebuilt from macros, and an Add
 * button. Adding and editing go through GuiFeatures.openBindCommandEditPopup with a callback that
 * rebuilds the list. The per-row switches and delete buttons change the macros directly.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.GuiFeatures;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.Switch;
import icyllis.modernui.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * BindCommands: bind keys to commands. Runs command when key is pressed in-game.
 */
@Environment(EnvType.CLIENT)
public final class BindCommand {
	public static final String ID = "bindcommand";
	public static final String NAME = "Bindcommands";
	public static final String CATEGORY = "MISC";
	public static boolean enabled = false;

	/** Single command macro: keyCode + command string. */
	@Environment(EnvType.CLIENT)
	public static final class Macro {
		public int keyCode;
		public String command;
		public boolean enabled = true;
		/**
		 * transient keeps this per-session press-edge flag out of serializers that skip transient
		 * fields. The tick loop sets it while the key is held so that a held key sends only one
		 * command.
		 */
		public transient boolean wasPressed;

		public Macro(int keyCode, String command) {
			this.keyCode = keyCode;
			// A null command is stored as "", so a freshly built macro never holds null, though
			// the public field can still be assigned later.
			this.command = command != null ? command : "";
		}
	}

	/**
	 * Shared by the GUI callbacks and the tick loop; list order is both the display order and the
	 * index the delete button removes by.
	 */
	public static final List<Macro> macros = new ArrayList<>();

	private BindCommand() {}

	public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
		CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
		row.setChecked(enabled);
		row.setOnCheckedChangeListener(checked -> enabled = checked);
		ModuleRow module = new ModuleRow(context, row, NAME,
			BindCommand::buildPopupWithRoot, popupRoot);
		container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void buildPopupWithRoot(LinearLayout content, ViewGroup popupRoot) {
		final Context context = content.getContext();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = content.dp(4);

		TextView hint = new TextView(context);
		hint.setText("Each macro runs a command when you press its key. Toggle the checkmark to enable/disable.");
		hint.setTextColor(OceanTheme.TEXT_SECONDARY);
		hint.setTextSize(14f);
		content.addView(hint, lp);

		final LinearLayout listContainer = new LinearLayout(context);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		content.addView(listContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// One refresh callback, whose argument is ignored, is reused by the Add button so a new
		// macro can appear after editing. It is called once right away to fill the list.
		Consumer<Object> refreshList = ignore -> rebuildList(context, listContainer, content, popupRoot);
		refreshList.accept(null);

		Button addBtn = GuiUtils.makeStaticButton(context, content, "Add macro", content.dp(140));
		addBtn.setOnClickListener(v -> openEditPopup(context, popupRoot, null, refreshList));
		LinearLayout.LayoutParams addLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addLp.topMargin = content.dp(8);
		content.addView(addBtn, addLp);
	}

	private static void rebuildList(Context context, LinearLayout listContainer, View refForDp, ViewGroup popupRoot) {
		// Clears and recreates every row, so after each rebuild the rows match macros one to one.
		listContainer.removeAllViews();
		LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowLp.bottomMargin = refForDp.dp(4);
		for (int i = 0; i < macros.size(); i++) {
			final Macro macro = macros.get(i);
			// Captured per row for the delete button; it stays correct because every delete
			// rebuilds all rows and renumbers them.
			final int index = i;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(refForDp.dp(8), refForDp.dp(6), refForDp.dp(8), refForDp.dp(6));
			GradientDrawable rowBg = new GradientDrawable();
			rowBg.setColor(0xFF0A1219);
			rowBg.setCornerRadius(refForDp.dp(6));
			row.setBackground(rowBg);

			Switch sw = new Switch(context);
			sw.setChecked(macro.enabled);
			// The switch writes macro.enabled at once without a rebuild, and the tick loop picks
			// it up on the next tick.
			sw.setOnCheckedChangeListener((v, checked) -> macro.enabled = checked);
			row.addView(sw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			String label = GuiUtils.keyCodeToName(macro.keyCode) + " \u2192 " + (macro.command != null ? macro.command : "");
			// Labels over 45 characters keep the first 42 plus "...", so a 60-character label is
			// shown as 45 characters.
			if (label.length() > 45) label = label.substring(0, 42) + "...";
			TextView labelView = new TextView(context);
			labelView.setText(label);
			labelView.setTextColor(OceanTheme.TEXT_PRIMARY);
			labelView.setTextSize(13f);
			LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			labelParams.leftMargin = refForDp.dp(8);
			row.addView(labelView, labelParams);

			Button editBtn = GuiUtils.makeStaticButton(context, refForDp, "Edit", refForDp.dp(60));
			editBtn.setOnClickListener(v -> openEditPopup(context, popupRoot, macro,
				ignore -> rebuildList(context, listContainer, refForDp, popupRoot)));
			row.addView(editBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			Button delBtn = GuiUtils.makeStaticButton(context, refForDp, "\u00d7", refForDp.dp(36));
			delBtn.setOnClickListener(v -> {
				macros.remove(index);
				rebuildList(context, listContainer, refForDp, popupRoot);
			});
			LinearLayout.LayoutParams delLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			delLp.leftMargin = refForDp.dp(4);
			row.addView(delBtn, delLp);

			listContainer.addView(row, rowLp);
		}
	}

	/**
	 * The Add button passes null here, while Edit passes the row's own macro.
	 */
	private static void openEditPopup(Context context, ViewGroup popupRoot, Macro existing, Consumer<Object> onDone) {
		GuiFeatures.openBindCommandEditPopup(context, popupRoot, existing, onDone);
	}
}
