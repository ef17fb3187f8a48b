/*
 * Builds the modal editor for command macros as a full-screen FrameLayout added to popupRoot, with
 * a dim overlay under a centred card. The card holds a title, a key slot, a command field, and
 * Cancel and Save buttons. Nothing touches BindCommand.macros until Save is clicked. Until then
 * the chosen key sits in a one-element array, and the command is read from the field only at click
 * time. Save either appends a new Macro or overwrites the fields of the one passed in, then calls
 * onDone and removes the popup.
 */
package com.norbeno.ui;

import com.norbeno.features.misc.BindCommand;
import com.norbeno.ui.widgets.RoundedCard;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Popups for features that edit more than a settings list holds.
 */
@Environment(EnvType.CLIENT)
public final class GuiFeatures {

	/**
	 * Only static methods; no instance is made.
	 */
	private GuiFeatures() {
	}

	/**
	 * Modal popup to add a command macro (existing null) or edit one in place: a key slot and a
	 * command field. Save stores the macro, calls onDone and closes; Cancel or the dim background
	 * closes with no change.
	 */
	public static void openBindCommandEditPopup(Context context, ViewGroup popupRoot, BindCommand.Macro existing, Consumer<Object> onDone) {
		FrameLayout popup = new FrameLayout(context);
		popup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The overlay click, Cancel and Save all run this to remove the whole popup from
		// popupRoot.
		Runnable close = () -> popupRoot.removeView(popup);

		View overlay = new View(context);
		GradientDrawable overlayBg = new GradientDrawable();
		overlayBg.setColor(0xCC000000);
		overlay.setBackground(overlayBg);
		// A click on the dim area outside the card closes with no change.
		overlay.setOnClickListener(v -> close.run());
		popup.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		int pad = popup.dp(28);
		RoundedCard card = new RoundedCard(context, OceanTheme.PANEL_BG, popup.dp(12));
		// The card is 440 dp wide, as tall as its content, and centred in the full-screen popup.
		FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(popup.dp(440), ViewGroup.LayoutParams.WRAP_CONTENT);
		cardLp.gravity = Gravity.CENTER;
		card.setPadding(pad, pad, pad, pad);
		// The empty listener makes the card clickable so it takes touches on itself; without it, a
		// click inside the card could reach the overlay behind it and close the popup.
		card.setOnClickListener(v -> { });

		LinearLayout cardInner = new LinearLayout(context);
		cardInner.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		// A null existing means a new macro, and the title, the starting key and the starting text
		// all follow that choice.
		title.setText(existing == null ? "New macro" : "Edit macro");
		title.setTextColor(OceanTheme.TEXT_PRIMARY);
		title.setTextSize(22f);
		title.setPadding(0, 0, 0, popup.dp(12));
		cardInner.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// One-element array so the key slot's callback can set the chosen key.
		int[] key = { existing != null ? existing.keyCode : 0 };
		// The slot starts at the current key, or 0 for a new macro, and writes each captured key
		// code into key[0]; that value is only stored on Save.
		Button keySlot = GuiUtils.makeKeyBindSlot(context, popup, key[0], kc -> key[0] = kc);
		LinearLayout.LayoutParams slotLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		slotLp.bottomMargin = popup.dp(8);
		cardInner.addView(keySlot, slotLp);

		EditText commandEdit = new EditText(context);
		// Editing starts from the macro's command; a new macro starts empty.
		commandEdit.setText(existing != null ? existing.command : "");
		commandEdit.setHint("Command");
		commandEdit.setTextSize(16f);
		commandEdit.setPadding(popup.dp(14), popup.dp(12), popup.dp(14), popup.dp(12));
		GradientDrawable editBg = new GradientDrawable();
		editBg.setColor(OceanTheme.CARD_BG);
		editBg.setCornerRadius(popup.dp(10));
		commandEdit.setBackground(editBg);
		commandEdit.setTextColor(OceanTheme.TEXT_PRIMARY);
		commandEdit.setHintTextColor(OceanTheme.TEXT_SECONDARY);
		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		editLp.bottomMargin = popup.dp(12);
		cardInner.addView(commandEdit, editLp);

		LinearLayout btnRow = new LinearLayout(context);
		btnRow.setOrientation(LinearLayout.HORIZONTAL);
		// Gravity END puts Cancel, then Save, at the right edge of the row.
		btnRow.setGravity(Gravity.END);

		Button cancelBtn = new Button(context);
		cancelBtn.setText("Cancel");
		cancelBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
		cancelBtn.setTextSize(15f);
		cancelBtn.setPadding(popup.dp(16), popup.dp(12), popup.dp(16), popup.dp(12));
		GradientDrawable cancelBg = new GradientDrawable();
		cancelBg.setColor(OceanTheme.BUTTON_BG);
		cancelBg.setCornerRadius(popup.dp(10));
		cancelBg.setStroke(popup.dp(1), OceanTheme.BORDER);
		cancelBtn.setBackground(cancelBg);
		// Hover changes only the background colour, starting from the same base colour set above.
		GuiUtils.addHoverAnimationsColorOnly(cancelBtn, cancelBg, OceanTheme.BUTTON_BG);
		cancelBtn.setOnClickListener(v -> close.run());
		LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cancelLp.rightMargin = popup.dp(12);
		btnRow.addView(cancelBtn, cancelLp);

		Button saveBtn = new Button(context);
		saveBtn.setText("Save");
		saveBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
		saveBtn.setTextSize(15f);
		saveBtn.setPadding(popup.dp(20), popup.dp(12), popup.dp(20), popup.dp(12));
		GradientDrawable saveBg = new GradientDrawable();
		saveBg.setColor(OceanTheme.ACCENT);
		saveBg.setCornerRadius(popup.dp(10));
		saveBtn.setBackground(saveBg);
		GuiUtils.addHoverAnimationsColorOnly(saveBtn, saveBg, OceanTheme.ACCENT);
		saveBtn.setOnClickListener(v -> {
			// A null Editable becomes an empty string, so the saved command is never null.
			String command = commandEdit.getText() != null ? commandEdit.getText().toString() : "";
			if (existing == null) {
				// A new macro goes on the end of BindCommand.macros.
				BindCommand.macros.add(new BindCommand.Macro(key[0], command));
			} else {
				// Editing changes the passed Macro in place, so it keeps its position in the list,
				// and anything holding it sees the new key and command.
				existing.keyCode = key[0];
				existing.command = command;
			}
			// onDone gets null and runs before close removes the popup.
			onDone.accept(null);
			close.run();
		});
		btnRow.addView(saveBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		cardInner.addView(btnRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		card.addView(cardInner);
		popup.addView(card, cardLp);
		// Adding to popupRoot is the step that shows the popup; until then none of the views above
		// is on screen.
		popupRoot.addView(popup);
	}
}
