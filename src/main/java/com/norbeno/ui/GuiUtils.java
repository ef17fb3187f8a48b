/*
 * Builds styled Modern UI widgets (key-bind capture buttons, plain buttons, labeled float entry
 * rows) and attaches hover and press feedback to views. Two static maps, filled once in the static
 * initializer, translate between GLFW key codes and display names, and the key-bind slot uses them
 * for its label. Both hover helpers follow one pattern. A single setHovered consumer is driven by
 * hover and touch events; it cancels any pending animation runnable and posts a new stepped one on
 * the view, so the latest event always wins.
 */
package com.norbeno.ui;

import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.text.Editable;
import icyllis.modernui.text.TextWatcher;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.EditText;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Shared GUI building helpers for keybind slots, buttons, number rows, and hover effects.
 * Client-side only. Modern UI only.
 */
@Environment(EnvType.CLIENT)
public final class GuiUtils {

	/**
	 * Filled only in the static block, where every put pairs the same name and code in both maps,
	 * so each map stays the inverse of the other.
	 */
	private static final Map<String, Integer> KEY_NAME_TO_CODE = new HashMap<>();
	private static final Map<Integer, String> KEY_CODE_TO_NAME = new HashMap<>();

	static {
		// Parallel arrays: index i of modKeys pairs with index i of modNames, so both must keep
		// the same length and order. R, F, G and H are put again by the A–Z loop with identical
		// pairs, so that overlap changes nothing.
		int[] modKeys  = { GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_H, GLFW.GLFW_KEY_INSERT, GLFW.GLFW_KEY_DELETE, GLFW.GLFW_KEY_HOME, GLFW.GLFW_KEY_END, GLFW.GLFW_KEY_PAGE_UP, GLFW.GLFW_KEY_PAGE_DOWN, GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_RIGHT_ALT, GLFW.GLFW_KEY_LEFT_ALT };
		String[] modNames = { "R", "F", "G", "H", "INSERT", "DELETE", "HOME", "END", "PAGE_UP", "PAGE_DOWN", "ESCAPE", "Right Alt", "Left Alt" };
		for (int i = 0; i < modKeys.length; i++) {
			KEY_NAME_TO_CODE.put(modNames[i], modKeys[i]);
			KEY_CODE_TO_NAME.put(modKeys[i], modNames[i]);
		}
		// Relies on GLFW letter codes running in order from A to Z, so 'C' maps to GLFW_KEY_A + 2.
		for (int c = 'A'; c <= 'Z'; c++) {
			String n = String.valueOf((char) c);
			KEY_NAME_TO_CODE.put(n, GLFW.GLFW_KEY_A + (c - 'A'));
			KEY_CODE_TO_NAME.put(GLFW.GLFW_KEY_A + (c - 'A'), n);
		}
		// Digits likewise rely on GLFW_KEY_0 through GLFW_KEY_9 being consecutive, so '7' maps to
		// GLFW_KEY_0 + 7.
		for (int c = '0'; c <= '9'; c++) {
			String n = String.valueOf((char) c);
			KEY_NAME_TO_CODE.put(n, GLFW.GLFW_KEY_0 + (c - '0'));
			KEY_CODE_TO_NAME.put(GLFW.GLFW_KEY_0 + (c - '0'), n);
		}
		// Function keys are listed one by one, and f and fn must stay aligned index for index.
		int[] f = { GLFW.GLFW_KEY_F1, GLFW.GLFW_KEY_F2, GLFW.GLFW_KEY_F3, GLFW.GLFW_KEY_F4, GLFW.GLFW_KEY_F5, GLFW.GLFW_KEY_F6, GLFW.GLFW_KEY_F7, GLFW.GLFW_KEY_F8, GLFW.GLFW_KEY_F9, GLFW.GLFW_KEY_F10, GLFW.GLFW_KEY_F11, GLFW.GLFW_KEY_F12 };
		String[] fn = { "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12" };
		for (int i = 0; i < f.length; i++) {
			KEY_NAME_TO_CODE.put(fn[i], f[i]);
			KEY_CODE_TO_NAME.put(f[i], fn[i]);
		}
	}

	private GuiUtils() {}

	/**
	 * Gives 0 for null, empty or unknown names, which keyCodeToName turns back into "None".
	 * Fallback names such as "Key258" are not in the map, so they also come back as 0 and do not
	 * round-trip.
	 */
	public static int nameToKeyCode(@Nullable String name) {
		if (name == null || name.isEmpty()) return 0;
		// The name as keyCodeToName gives it is looked up first, so "Right Alt" and "Left Alt"
		// match; otherwise it is upper-cased, so "home" finds "HOME".
		Integer code = KEY_NAME_TO_CODE.get(name);
		if (code == null) code = KEY_NAME_TO_CODE.get(name.toUpperCase());
		return code != null ? code : 0;
	}

	/**
	 * Code 0 means unbound. A code with no map entry, such as GLFW_KEY_TAB, comes back as "Key"
	 * followed by its number.
	 */
	public static String keyCodeToName(int keyCode) {
		if (keyCode == 0) return "None";
		String name = KEY_CODE_TO_NAME.get(keyCode);
		return name != null ? name : "Key" + keyCode;
	}

	/** Key bind slot: big rounded rect, "None" or key name, capture next key on click. */
	@NotNull
	public static Button makeKeyBindSlot(@NotNull Context context, @NotNull View refForDp, int currentKeyCode,
			@NotNull IntConsumer onKeySet) {
		// refForDp is used only to convert dp sizes to pixels. The label starts from
		// keyCodeToName, so a currentKeyCode of 0 shows "None".
		Button slot = new Button(context);
		slot.setText(keyCodeToName(currentKeyCode));
		slot.setTextColor(OceanTheme.TEXT_PRIMARY);
		slot.setTextSize(14);
		slot.setPadding(refForDp.dp(12), refForDp.dp(10), refForDp.dp(12), refForDp.dp(10));
		slot.setMinWidth(refForDp.dp(120));

		GradientDrawable slotBg = new GradientDrawable();
		slotBg.setColor(0xFF0A1219);
		slotBg.setCornerRadius(refForDp.dp(8));
		slotBg.setStroke(refForDp.dp(1), OceanTheme.BORDER);
		slot.setBackground(slotBg);
		// addHoverAnimations sets the drawable to BUTTON_BG on hover exit or touch release. After
		// the first hover, that replaces the 0xFF0A1219 fill set just above.
		addHoverAnimations(slot, slotBg);

		// The hover helper's touch listener returns false, so the click still reaches this
		// listener. The capture callback passes the code to onKeySet first, then queues the label
		// change through slot.post rather than setting it directly.
		slot.setOnClickListener(v -> {
			slot.setText("Press a key...");
			BulgarianUtilsGuiState.setKeyCapture(keyCode -> {
				onKeySet.accept(keyCode);
				slot.post(() -> slot.setText(keyCodeToName(keyCode)));
			});
		});
		return slot;
	}

	/** Styled button with the given text (style only, no click logic). */
	@NotNull
	public static Button makeStaticButton(@NotNull Context context, @NotNull View refForDp,
			@NotNull String text, int minWidthPx) {
		// minWidthPx is applied as raw pixels, unlike the padding, height and radius, which go
		// through dp.
		Button btn = new Button(context);
		btn.setText(text);
		btn.setTextColor(OceanTheme.TEXT_PRIMARY);
		btn.setTextSize(15);
		btn.setPadding(refForDp.dp(16), refForDp.dp(12), refForDp.dp(16), refForDp.dp(12));
		btn.setMinWidth(minWidthPx);
		btn.setMinHeight(refForDp.dp(44));
		btn.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(OceanTheme.BUTTON_BG);
		bg.setCornerRadius(refForDp.dp(10));
		bg.setStroke(refForDp.dp(1), OceanTheme.BORDER);
		btn.setBackground(bg);
		addHoverAnimations(btn, bg);
		return btn;
	}

	/** Number row: label + EditText; every parsable float typed is passed to onValue. */
	@NotNull
	public static LinearLayout makeNumberRow(@NotNull Context context, @NotNull ViewGroup content,
			@NotNull String label, float initial, @NotNull Consumer<Float> onValue) {
		// content serves only as the dp reference for sizes; the row is not added to it here.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(content.dp(8), content.dp(4), content.dp(8), content.dp(4));

		TextView tv = new TextView(context);
		tv.setText(label);
		tv.setTextColor(OceanTheme.TEXT_PRIMARY);
		tv.setTextSize(14);
		tv.setMinWidth(content.dp(64));
		row.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		EditText edit = new EditText(context);
		// The initial value is shown through String.valueOf, so 5f appears as "5.0". The text is
		// set before the watcher is attached, so it is not echoed to onValue.
		edit.setText(String.valueOf(initial));
		edit.setTextColor(OceanTheme.TEXT_PRIMARY);
		edit.setHintTextColor(OceanTheme.TEXT_SECONDARY);
		edit.setMinWidth(content.dp(72));
		edit.setPadding(content.dp(8), content.dp(6), content.dp(8), content.dp(6));
		edit.setTextSize(14);
		GradientDrawable editBg = new GradientDrawable();
		editBg.setColor(0xFF0A1219);
		editBg.setCornerRadius(content.dp(6));
		editBg.setStroke(content.dp(1), OceanTheme.BORDER);
		edit.setBackground(editBg);
		// Every edit re-parses the whole text. Text that does not parse, such as "" or "-", is
		// ignored, so onValue keeps the last value. Float.parseFloat also accepts forms like
		// "1e3", giving 1000.0.
		edit.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					float v = Float.parseFloat(s.toString());
					onValue.accept(v);
				} catch (NumberFormatException ignored) {}
			}
		});
		// Zero width with weight 1 makes the field take all width left after the label.
		row.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		return row;
	}

	/** Step count and per-step delay (ms) of the scale hover animation. */
	private static final int HOVER_ANIM_STEPS = 8;
	/**
	 * The runnable runs once at once and then 8 more times, 6 ms apart, so a scale change takes
	 * about 48 ms.
	 */
	private static final int HOVER_ANIM_MS = 6;

	/** Step count and total duration (ms) of the color-only hover transition. */
	private static final int HOVER_COLOR_STEPS = 10;
	/**
	 * Split evenly by HOVER_COLOR_STEPS, giving 50 / 10 = 5 ms between color frames.
	 */
	private static final int HOVER_COLOR_MS = 50;

	/** Add hover: mouse hover OR press, instant color swap + smooth scale around the center pivot. */
	public static void addHoverAnimations(@NotNull View view, @NotNull GradientDrawable bg) {
		// The un-hovered color is always BUTTON_BG, whatever color the caller gave bg before.
		final int normalColor = OceanTheme.BUTTON_BG;
		final int accentColor = OceanTheme.HOVER_ACCENT;
		view.setClickable(true);
		view.setFocusable(true);
		// Pivot = center so scale doesn't drift right when pressed
		view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
			// Runs on each layout and is skipped while the view has no size, so the pivot follows
			// resizes.
			int w = v.getWidth(), h = v.getHeight();
			if (w > 0 && h > 0) {
				v.setPivotX(w * 0.5f);
				v.setPivotY(h * 0.5f);
			}
		});
		// One-element arrays let the lambdas replace the pending runnable. A new hover state must
		// remove the old one first, or two animations would fight over the scale.
		final Runnable[] animRunnable = new Runnable[1];
		final Consumer<Boolean> setHovered = hovered -> {
			if (animRunnable[0] != null) {
				view.removeCallbacks(animRunnable[0]);
				animRunnable[0] = null;
			}
			// Background color switches instantly; only scale animates
			bg.setColor(hovered ? accentColor : normalColor);
			// Starts from the current scale, so reversing mid-animation continues from there with
			// no jump back to 1.0.
			final float startScale = view.getScaleX();
			final float endScale = hovered ? 1.03f : 1.0f;
			final int[] step = { 0 };
			animRunnable[0] = new Runnable() {
				@Override
				public void run() {
					// step runs 0..8, so t goes 0, 0.125, … 1. From 1.0 toward 1.03 the frames are
					// 1.0, 1.00375, … 1.03.
					float t = (float) step[0] / HOVER_ANIM_STEPS;
					float scale = startScale + (endScale - startScale) * t;
					view.setScaleX(scale);
					view.setScaleY(scale);
					view.postInvalidate();
					step[0]++;
					if (step[0] <= HOVER_ANIM_STEPS) {
						animRunnable[0] = this;
						view.postDelayed(this, HOVER_ANIM_MS);
					} else {
						animRunnable[0] = null;
					}
				}
			};
			view.post(animRunnable[0]);
		};
		// Returns true for every hover action, including moves, so hover events stop at this view.
		view.setOnHoverListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
				setHovered.accept(true);
			} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
				setHovered.accept(false);
			}
			return true;
		});
		// DOWN scales up and UP or CANCEL scales down, even if the pointer is still over the view.
		// Returning false leaves click handling to the view.
		view.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				setHovered.accept(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				setHovered.accept(false);
			}
			return false;
		});
	}

	/**
	 * Color-only hover (no scale): smooth transition between base color and hover accent.
	 */
	public static void addHoverAnimationsColorOnly(@NotNull View view, @NotNull GradientDrawable bg, int baseColor) {
		view.setClickable(true);
		view.setFocusable(true);
		final int accentColor = OceanTheme.HOVER_ACCENT;
		// currentColor records the last color applied, so a reversal mid-fade starts from that
		// in-between color.
		final Runnable[] animRun = { null };
		final int[] currentColor = { baseColor };
		final Consumer<Boolean> setHovered = hovered -> {
			if (animRun[0] != null) {
				view.removeCallbacks(animRun[0]);
				animRun[0] = null;
			}
			final int stepMs = HOVER_COLOR_MS / HOVER_COLOR_STEPS;
			final int start = currentColor[0];
			final int end = hovered ? accentColor : baseColor;
			final int[] step = { 0 };
			animRun[0] = new Runnable() {
				@Override
				public void run() {
					if (step[0] > HOVER_COLOR_STEPS) {
						animRun[0] = null;
						return;
					}
					float t = (float) step[0] / HOVER_COLOR_STEPS;
					// Each ARGB channel is interpolated linearly and truncated. From BUTTON_BG to
					// HOVER_ACCENT at t = 0.5, red goes 12 + 14 × 0.5 = 19 and green 20 + 25 × 0.5
					// = 32.5, which becomes 32.
					int a = (int) ((start >> 24 & 0xff) + ((end >> 24 & 0xff) - (start >> 24 & 0xff)) * t);
					int r = (int) ((start >> 16 & 0xff) + ((end >> 16 & 0xff) - (start >> 16 & 0xff)) * t);
					int g = (int) ((start >> 8 & 0xff) + ((end >> 8 & 0xff) - (start >> 8 & 0xff)) * t);
					int b = (int) ((start & 0xff) + ((end & 0xff) - (start & 0xff)) * t);
					// An alpha of 255 shifted left by 24 gives a negative int, the same form as
					// the 0xFF… theme constants.
					int color = (a << 24) | (r << 16) | (g << 8) | b;
					currentColor[0] = color;
					bg.setColor(color);
					view.postInvalidate();
					step[0]++;
					if (step[0] <= HOVER_COLOR_STEPS) {
						animRun[0] = this;
						view.postDelayed(this, stepMs);
					} else {
						animRun[0] = null;
					}
				}
			};
			view.post(animRun[0]);
		};
		// Same wiring as the scale version: hover events are consumed, while touch events pass on
		// after the color change is started.
		view.setOnHoverListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
				setHovered.accept(true);
			} else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
				setHovered.accept(false);
			}
			return true;
		});
		view.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				setHovered.accept(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				setHovered.accept(false);
			}
			return false;
		});
	}
}
