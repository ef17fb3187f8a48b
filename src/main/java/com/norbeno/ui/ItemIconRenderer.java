/*
 * Draws item stacks for ItemIconWidget instances after each screen renders. register hooks screen
 * initialization once; for every screen about to initialize, it attaches an after-render callback
 * that calls renderItems. renderItems returns early unless BulgarianUtilsGuiState reports the GUI
 * open and active widgets exist. For each visible widget it divides pixel coordinates by guiScale,
 * centers and scales a 16-unit icon in the widget's box, optionally clips to the widget's clip
 * rectangle, and draws.
 */
package com.norbeno.ui;

import com.norbeno.ui.widgets.ItemIconWidget;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Renders item icons from {@link ItemIconWidget} after each screen has rendered, while our GUI is open.
 */
@Environment(EnvType.CLIENT)
public final class ItemIconRenderer {

	/**
	 * Set on the first register call, so later calls add no further BEFORE_INIT hooks.
	 */
	private static boolean registered = false;

	private ItemIconRenderer() {}

	public static void register() {
		if (registered) return;
		registered = true;

		ScreenEvents.BEFORE_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
			ScreenEvents.afterRender(screen).register((currentScreen, graphics, mouseX, mouseY,
					tickDelta) -> renderItems(graphics));
		});
	}

	private static void renderItems(class_332 graphics) {
		if (!BulgarianUtilsGuiState.isOurGuiOpen()) return;

		if (!ItemIconWidget.hasActiveWidgets()) return;

		class_310 mc = class_310.method_1551();
		if (mc == null || mc.method_22683() == null) return;

		// A non-positive value falls back to 1.0, so the divisions below never divide by zero or
		// flip sign.
		double guiScale = mc.method_22683().method_4495();
		if (guiScale <= 0) guiScale = 1.0;

		for (ItemIconWidget widget : ItemIconWidget.getActiveWidgets()) {
			if (!widget.isItemVisible() || widget.isOutsideClipBounds()) continue;

			int rawX = widget.getScreenX();
			int rawY = widget.getScreenY();
			int rawWidth = widget.getViewWidth();
			int rawHeight = widget.getViewHeight();

			// Skips widgets placed at negative coordinates or having no width or height.
			if (rawX < 0 || rawY < 0 || rawWidth <= 0 || rawHeight <= 0) continue;

			// Pixel values become GUI units by truncating division; rawX 301 at guiScale 2 gives
			// 150.
			int x = (int) (rawX / guiScale);
			int y = (int) (rawY / guiScale);
			int width = (int) (rawWidth / guiScale);
			int height = (int) (rawHeight / guiScale);

			// Fits the 16-unit icon to the box's shorter side. A 40×32 box gives scale 2, an icon
			// 32 wide, and itemX = x + 4.
			float scale = Math.min(width, height) / 16.0f;
			int itemX = x + (width - (int) (16 * scale)) / 2;
			int itemY = y + (height - (int) (16 * scale)) / 2;

			boolean useScissor = widget.needsClipping();
			if (useScissor) {
				int scissorLeft = (int) (widget.getClipLeft() / guiScale);
				int scissorTop = (int) (widget.getClipTop() / guiScale);
				int scissorRight = (int) (widget.getClipRight() / guiScale);
				int scissorBottom = (int) (widget.getClipBottom() / guiScale);
				graphics.method_44379(scissorLeft, scissorTop, scissorRight, scissorBottom);
			}

			// This call is matched by method_22909 after drawing, for each widget, whether or not
			// the scale branch runs.
			graphics.method_51448().method_22903();
			// Skipped when scale is within 0.01 of 1, as for a 16×16 box.
			if (Math.abs(scale - 1.0f) > 0.01f) {
				graphics.method_51448().method_46416(itemX, itemY, 0);
				graphics.method_51448().method_22905(scale, scale, 1.0f);
				graphics.method_51448().method_46416(-itemX, -itemY, 0);
			}

			// An exception from one stack is dropped so the remaining widgets still draw.
			try {
				graphics.method_51427(widget.getItemStack(), itemX, itemY);
			} catch (Exception ignored) {}

			graphics.method_51448().method_22909();

			// Runs only when method_44379 was called above, keeping the two calls paired.
			if (useScissor) graphics.method_44380();
		}
	}
}
