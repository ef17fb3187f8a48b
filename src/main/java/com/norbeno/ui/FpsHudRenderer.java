/*
 * Draws up to three HUD overlays each frame from static settings held in FpsDisplay, CpsDisplay
 * and Keystrokes: a frame-rate label, a clicks-per-second label and a grid of key boxes. register
 * hooks onRender into HudRenderCallback. onRender gets the client from class_310.method_1551,
 * returns early while field_1772 is null, then checks each element's enabled flag in turn. Each
 * label with a scale other than 1, each glassy label and each key label is drawn inside a
 * method_22903/method_22909 pair around method_46416 and method_22905. Key boxes blend their size
 * and colours by an animation value from Keystrokes, mixed with lerp and lerpColorFull.
 */
package com.norbeno.ui;

import com.norbeno.features.hud.CpsDisplay;
import com.norbeno.features.hud.FpsDisplay;
import com.norbeno.features.hud.Keystrokes;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renders the FPS, CPS and Keystrokes HUD elements on top of the game.
 */
@Environment(EnvType.CLIENT)
public final class FpsHudRenderer {

	/**
	 * Private so the class, which has only static methods, is never instantiated.
	 */
	private FpsHudRenderer() {
	}

	public static void register() {
		// tickDelta is dropped because onRender needs only the draw context; each call to register
		// adds another listener, so calling it twice would draw everything twice.
		HudRenderCallback.EVENT.register((context, tickDelta) -> onRender(context));
	}

	private static void onRender(class_332 context) {
		class_310 mc = class_310.method_1551();
		// Every draw path below passes field_1772 to method_51433 or reads its metrics, so nothing
		// is drawn until it is set.
		if (mc.field_1772 == null) return;

		// FPS rendering
		if (FpsDisplay.enabled) {
			// The value from method_47599 is turned into the label by FpsDisplay.formatFpsText;
			// this path uses a fixed white colour, unlike CPS.
			int fps = mc.method_47599();
			String text = FpsDisplay.formatFpsText(fps);

			if (FpsDisplay.glassyStyle) {
				renderGlassyText(context, mc, FpsDisplay.x, FpsDisplay.y, text, FpsDisplay.scale);
			} else {
				int color = 0xFFFFFF;
				// Exact float comparison: only a scale of exactly 1.0 draws directly at (x, y);
				// any other value moves the origin to (x, y), scales there so the text grows from
				// its top-left corner, then draws at 0,0.
				if (FpsDisplay.scale != 1.0f) {
					context.method_51448().method_22903();
					context.method_51448().method_46416(FpsDisplay.x, FpsDisplay.y, 0.0f);
					context.method_51448().method_22905(FpsDisplay.scale, FpsDisplay.scale, 1.0f);
					context.method_51433(mc.field_1772, text, 0, 0, color, true);
					// Closes the pair opened by method_22903 before the CPS block runs.
					context.method_51448().method_22909();
				} else {
					context.method_51433(mc.field_1772, text, FpsDisplay.x, FpsDisplay.y, color, true);
				}
			}
		}

		// CPS rendering
		if (CpsDisplay.enabled) {
			String cpsText = CpsDisplay.formatCpsText();
			// CPS colour comes from CpsDisplay and is passed to method_51433 unchanged.
			int cpsColor = CpsDisplay.getDisplayColor();

			if (CpsDisplay.scale != 1.0f) {
				context.method_51448().method_22903();
				context.method_51448().method_46416(CpsDisplay.x, CpsDisplay.y, 0.0f);
				context.method_51448().method_22905(CpsDisplay.scale, CpsDisplay.scale, 1.0f);
				context.method_51433(mc.field_1772, cpsText, 0, 0, cpsColor, true);
				context.method_51448().method_22909();
			} else {
				context.method_51433(mc.field_1772, cpsText, CpsDisplay.x, CpsDisplay.y, cpsColor, true);
			}
		}

		// Keystrokes rendering
		if (Keystrokes.enabled) {
			// updateAnimations runs before renderKeystrokes so the getAnim values read there
			// reflect this frame; it runs only while Keystrokes is enabled.
			Keystrokes.updateAnimations();
			renderKeystrokes(context, mc);
		}
	}

	/**
	 * Lays out a grid three keys wide from (Keystrokes.x, Keystrokes.y), cells spaced size plus
	 * gap apart; with size 20 and gap 2, W sits at x+22, and A, S, D sit at x, x+22, x+44 on row
	 * y+22. nextY tracks the next free row, so hiding the mouse row moves the spacebar up.
	 */
	private static void renderKeystrokes(class_332 context, class_310 mc) {
		int baseX = Keystrokes.x;
		int baseY = Keystrokes.y;
		int size = Keystrokes.keySize;
		int gap = Keystrokes.gap;

		int borderCol = Keystrokes.getRainbowBorderColor();

		// Row 1: W (centered above A S D)
		int wX = baseX + size + gap;
		int wY = baseY;
		renderKey(context, mc, wX, wY, size, "W", Keystrokes.keyW, Keystrokes.getAnimW(), borderCol);

		// Row 2: A S D
		int rowY = baseY + size + gap;
		renderKey(context, mc, baseX, rowY, size, "A", Keystrokes.keyA, Keystrokes.getAnimA(), borderCol);
		renderKey(context, mc, baseX + size + gap, rowY, size, "S", Keystrokes.keyS, Keystrokes.getAnimS(), borderCol);
		renderKey(context, mc, baseX + (size + gap) * 2, rowY, size, "D", Keystrokes.keyD, Keystrokes.getAnimD(), borderCol);

		int nextY = rowY + size + gap;

		// Row 3: Mouse buttons
		if (Keystrokes.showMouse) {
			// Both mouse buttons together span the three-key row: size 20, gap 2 gives totalWidth
			// 64, lmbWidth (64-2)/2 = 31, rmbWidth 64-31-2 = 31; with size 20, gap 3 the odd pixel
			// goes to RMB (31 and 32).
			int totalWidth = size * 3 + gap * 2;
			int lmbWidth = (totalWidth - gap) / 2;
			int rmbWidth = totalWidth - lmbWidth - gap;
			renderKey(context, mc, baseX, nextY, lmbWidth, size, "LMB", Keystrokes.mouseLMB, Keystrokes.getAnimLMB(), borderCol);
			renderKey(context, mc, baseX + lmbWidth + gap, nextY, rmbWidth, size, "RMB", Keystrokes.mouseRMB, Keystrokes.getAnimRMB(), borderCol);
			nextY += size + gap;
		}

		// Row 4: Spacebar
		if (Keystrokes.showSpace) {
			int spaceWidth = size * 3 + gap * 2;
			// Truncates toward zero: size 20 gives a 12-pixel-high spacebar.
			int spaceHeight = (int)(size * 0.6f);
			renderKey(context, mc, baseX, nextY, spaceWidth, spaceHeight, "\u2014", Keystrokes.keySpace, Keystrokes.getAnimSpace(), borderCol);
		}
	}

	/**
	 * Square-key overload: passes size as both width and height.
	 */
	private static void renderKey(class_332 context, class_310 mc, int x, int y, int size,
	                              String label, boolean pressed, float anim, int borderColor) {
		renderKey(context, mc, x, y, size, size, label, pressed, anim, borderColor);
	}

	private static void renderKey(class_332 context, class_310 mc, int x, int y, int width, int height,
	                              String label, boolean pressed, float anim, int borderColor) {
		// Apply scale animation
		float pressScale = Keystrokes.getScale(anim);
		int scaledWidth = (int)(width * pressScale);
		int scaledHeight = (int)(height * pressScale);
		int offsetX = (scaledWidth - width) / 2;
		int offsetY = (scaledHeight - height) / 2;
		int drawX = x - offsetX;
		int drawY = y - offsetY;

		// Transparent backgrounds - semi-transparent glass effect
		int baseAlpha = 140;
		int pressedAlpha = 220;
		// Alpha runs from 140 at anim 0 to 220 at anim 1, so anim 0.5 gives 180.
		int alpha = (int) lerp(baseAlpha, pressedAlpha, anim);
		int bgDark = (alpha << 24) | 0x1a1a1a; // Glass-like dark
		// The light colour carries 95% of the same alpha (220 becomes 209 at anim 1); bgColor is
		// dark at anim 0 and light at anim 1.
		int bgLight = (((int) (alpha * 0.95f)) << 24) | 0xFFFFFF; // Glass-like light
		int bgColor = lerpColorFull(bgDark, bgLight, anim);

		// Subtle white glow border for translucent feel
		int borderAlpha = (int) lerp(60, 180, anim);
		int glowColor = (borderAlpha << 24) | 0xFFFFFF;
		// Drawn first and one pixel larger on every side, so the background drawn next covers all
		// but a 1-pixel frame; swapping the two calls would hide the background under the frame.
		context.method_25294(drawX - 1, drawY - 1, drawX + scaledWidth + 1, drawY + scaledHeight + 1, glowColor);

		// Fill background (semi-transparent)
		context.method_25294(drawX, drawY, drawX + scaledWidth, drawY + scaledHeight, bgColor);

		// Text
		int textColor = lerpColorFull(0xFFFFFFFF, 0xFF1A1A1A, anim);
		// Text size follows the shorter side over 22, clamped to 0.5..2: a 20x20 key gives 0.909,
		// a 31x20 mouse button the same, and a 64x12 spacebar 0.545.
		float textScale = Math.min(scaledWidth, scaledHeight) / 22.0f;
		textScale = Math.max(0.5f, Math.min(textScale, 2.0f));

		int textWidth = mc.field_1772.method_1727(label);
		int textHeight = mc.field_1772.field_2000;

		context.method_51448().method_22903();
		float centerX = drawX + scaledWidth / 2.0f;
		float centerY = drawY + scaledHeight / 2.0f;
		context.method_51448().method_46416(centerX, centerY, 0.0f);
		context.method_51448().method_22905(textScale, textScale, 1.0f);
		// Coordinates are relative to the translated box centre, so subtracting half of
		// method_1727's width and of field_2000 centres the label; the +1 shifts it one unit down
		// before scaling applies.
		context.method_51433(mc.field_1772, label, -textWidth / 2, -textHeight / 2 + 1, textColor, false);
		context.method_51448().method_22909();
	}

	/**
	 * Draws a padded box sized to the scaled text, then the text inside it: scale 1.5 gives
	 * padding 6, and a text width of 30 gives boxWidth 45+12 = 57. Its colours match a key box at
	 * anim 0.
	 */
	private static void renderGlassyText(class_332 context, class_310 mc, int x, int y, String text, float scale) {
		// Calculate text dimensions with scale
		int textWidth = mc.field_1772.method_1727(text);
		int textHeight = mc.field_1772.field_2000;
		int padding = (int)(4 * scale);
		int boxWidth = (int)(textWidth * scale) + padding * 2;
		int boxHeight = (int)(textHeight * scale) + padding * 2;

		// Glassy transparent background
		int bgColor = (140 << 24) | 0x1a1a1a;
		int borderColor = (60 << 24) | 0xFFFFFF;
		context.method_25294(x - 1, y - 1, x + boxWidth + 1, y + boxHeight + 1, borderColor);
		context.method_25294(x, y, x + boxWidth, y + boxHeight, bgColor);

		// Draw text
		context.method_51448().method_22903();
		context.method_51448().method_46416(x + padding, y + padding, 0.0f);
		context.method_51448().method_22905(scale, scale, 1.0f);
		context.method_51433(mc.field_1772, text, 0, 0, 0xFFFFFFFF, false);
		context.method_51448().method_22909();
	}

	/**
	 * No clamping: t outside 0..1 extrapolates past a or b.
	 */
	private static float lerp(float a, float b, float t) {
		return a + (b - a) * t;
	}

	/**
	 * Blends each 8-bit channel separately and truncates: halfway between 0xFFFFFFFF and
	 * 0xFF1A1A1A, red is 255 + (26-255)*0.5 = 140.5, stored as 140.
	 */
	private static int lerpColorFull(int c1, int c2, float t) {
		int a1 = (c1 >> 24) & 0xFF;
		int r1 = (c1 >> 16) & 0xFF;
		int g1 = (c1 >> 8) & 0xFF;
		int b1 = c1 & 0xFF;

		int a2 = (c2 >> 24) & 0xFF;
		int r2 = (c2 >> 16) & 0xFF;
		int g2 = (c2 >> 8) & 0xFF;
		int b2 = c2 & 0xFF;

		int a = (int) lerp(a1, a2, t);
		int r = (int) lerp(r1, r2, t);
		int g = (int) lerp(g1, g2, t);
		int b = (int) lerp(b1, b2, t);

		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
