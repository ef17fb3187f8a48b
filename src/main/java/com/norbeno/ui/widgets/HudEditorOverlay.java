/*
 * Lets the user reposition, resize and remove the FPS, CPS and Keystrokes HUD readouts by drawing
 * one editable box for each feature whose static enabled flag is set. The constructor reads each
 * feature's static position and size, multiplies them by the scale factor from
 * getMinecraftGuiScale to get overlay pixels, and creates a label view per box. onTouchEvent
 * chooses a box and a drag mode from hit tests, and every move writes the box straight back into
 * the feature's static fields through syncElementToFeature. onDraw repaints the boxes and
 * relocates their labels, driven by a self-reposting redraw loop that runs while the overlay has a
 * parent. The back button restores mainPanel, detaches the overlay and runs onBack.
 */
package com.norbeno.ui.widgets;

import com.norbeno.features.hud.CpsDisplay;
import com.norbeno.features.hud.FpsDisplay;
import com.norbeno.features.hud.Keystrokes;
import com.norbeno.ui.GuiUtils;
import com.norbeno.ui.OceanTheme;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.annotation.Nullable;
import icyllis.modernui.core.Context;
import icyllis.modernui.graphics.Canvas;
import icyllis.modernui.graphics.Paint;
import icyllis.modernui.graphics.drawable.GradientDrawable;
import icyllis.modernui.view.Gravity;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.Button;
import icyllis.modernui.widget.FrameLayout;
import icyllis.modernui.widget.TextView;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * Overlay for editing HUD element positions and scale.
 */
@Environment(EnvType.CLIENT)
public class HudEditorOverlay extends FrameLayout {
    
    /**
     * Redraw period for the overlay in milliseconds; the only timer this class schedules.
     */
    private static final int REDRAW_MS = 100;
    /**
     * Side of the square resize handle in raw pixels, not dp; drawHudElement and isInResizeHandle
     * both place it flush with the box's bottom-right corner, so they must stay in step.
     */
    private static final int HANDLE_SIZE = 12;
    /**
     * Lower bound for box width and height in pixels, applied by the HudElement constructor and by
     * every resize step.
     */
    private static final int MIN_ELEMENT_SIZE = 16;
    
    /**
     * Made visible again by exitEditor when the user leaves the editor.
     */
    private final View mainPanel;
    /**
     * Optional callback run last in exitEditor, after the overlay has removed itself from its
     * parent.
     */
    private final Runnable onBack;
    
    /**
     * Each box field stays null when its feature was disabled at construction, and is set back to
     * null when the box is removed; every use checks for null first.
     */
    private HudElement fpsElement;
    private HudElement cpsElement;
    private HudElement keystrokesElement;
    
    // Drag state
    private HudElement selectedElement = null;
    /**
     * Set on a press inside a box and reset to NONE on release or cancel; ACTION_MOVE acts only
     * while it is not NONE.
     */
    private DragMode dragMode = DragMode.NONE;
    /**
     * Integer position of the previous touch event; each move applies the difference from it and
     * then replaces it, so deltas use truncated coordinates.
     */
    private int lastTouchX, lastTouchY;
    // Keystrokes resize support
    private int originalKeystrokesKeySize;
    /**
     * Box width and key size captured at construction; resizing scales the key size by the current
     * width over this width, so repeated moves never compound the ratio.
     */
    private int originalKeystrokesWidth;
    
    /**
     * Shared by the box outline, the handle outline, and nothing else.
     */
    private static final int BORDER_COLOR = 0xFF4A90D9;
    private static final int HANDLE_COLOR = 0xFFFFFFFF;
    
    @Environment(EnvType.CLIENT)
    private enum DragMode {
        NONE, MOVE, RESIZE_BR
    }
    
    /**
     * mainPanel must be non-null because exitEditor changes its visibility without a check.
     */
    public HudEditorOverlay(@NonNull Context context, @NonNull View mainPanel, @Nullable Runnable onBack) {
        super(context);
        this.mainPanel = mainPanel;
        this.onBack = onBack;
        
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // No background of its own, so whatever lies behind the overlay stays visible around the
        // boxes.
        setBackground(null);
        
        int margin = dp(16);
        
        // Get Minecraft's GUI scale
        double scale = getMinecraftGuiScale();
        
        // Get elements from existing components (ONLY if enabled)
        if (FpsDisplay.enabled) {
            // Example with FpsDisplay at x 10, y 5, scale 1.0 and a GUI scale of 2: the box starts
            // at 20,10 and measures 120 by 40 pixels; CPS below uses the same formula with a base
            // width of 80.
            fpsElement = new HudElement("FPS",
                    (int)(FpsDisplay.x * scale), (int)(FpsDisplay.y * scale),
                    (int)(60 * FpsDisplay.scale * scale), (int)(20 * FpsDisplay.scale * scale));
            fpsElement.labelView = createLabelView(context, "FPS");
            addView(fpsElement.labelView);
        }
        
        if (CpsDisplay.enabled) {
            cpsElement = new HudElement("CPS",
                    (int)(CpsDisplay.x * scale), (int)(CpsDisplay.y * scale),
                    (int)(80 * CpsDisplay.scale * scale), (int)(20 * CpsDisplay.scale * scale));
            cpsElement.labelView = createLabelView(context, "CPS");
            addView(cpsElement.labelView);
        }
        
        if (Keystrokes.enabled) {
            // Snapshots for syncElementToFeature, taken before any resize can change
            // Keystrokes.keySize.
            originalKeystrokesKeySize = Keystrokes.keySize;
            // Unscaled Keystrokes footprint: three keys and two gaps across, and two key rows plus
            // one gap down, before the optional rows are added.
            int ksWidth = (Keystrokes.keySize * 3) + (Keystrokes.gap * 2);
            int ksHeight = (Keystrokes.keySize * 2) + Keystrokes.gap;
            // Example with keySize 20 and gap 2: width 64, height 42; the mouse row adds 22 and
            // the space row adds 12 + 2, so both options give 78, and a GUI scale of 2 makes the
            // box 128 by 156.
            if (Keystrokes.showMouse) ksHeight += Keystrokes.keySize + Keystrokes.gap;
            if (Keystrokes.showSpace) ksHeight += (int)(Keystrokes.keySize * 0.6f) + Keystrokes.gap;
            originalKeystrokesWidth = (int)(ksWidth * scale);
            keystrokesElement = new HudElement("Keys",
                    (int)(Keystrokes.x * scale), (int)(Keystrokes.y * scale),
                    originalKeystrokesWidth, (int)(ksHeight * scale));
            keystrokesElement.labelView = createLabelView(context, "Keys");
            addView(keystrokesElement.labelView);
        }
        
        // Start periodic redraw loop
        scheduleRedraw();
        
        // Back button
        Button backBtn = new Button(context);
        backBtn.setText("← Back");
        backBtn.setTextColor(OceanTheme.TEXT_PRIMARY);
        backBtn.setTextSize(15);
        backBtn.setPadding(dp(16), dp(10), dp(16), dp(10));
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setColor(OceanTheme.BUTTON_BG);
        btnBg.setCornerRadius(dp(8));
        btnBg.setStroke(dp(1), OceanTheme.BORDER);
        backBtn.setBackground(btnBg);
        // The back button and the instruction text are added after the labels, so they sit above
        // them in drawing and touch order.
        backBtn.setOnClickListener(v -> exitEditor());
        GuiUtils.addHoverAnimations(backBtn, btnBg);
        FrameLayout.LayoutParams backLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        backLp.gravity = Gravity.END | Gravity.TOP;
        backLp.rightMargin = margin;
        backLp.topMargin = margin;
        addView(backBtn, backLp);
        
        // Instructions
        TextView instructions = new TextView(context);
        instructions.setText("Drag to move • Corner to resize • Click ✕ to remove");
        instructions.setTextColor(OceanTheme.TEXT_SECONDARY);
        instructions.setTextSize(13);
        instructions.setPadding(dp(12), dp(8), dp(12), dp(8));
        GradientDrawable instrBg = new GradientDrawable();
        instrBg.setColor(0xCC000000);
        instrBg.setCornerRadius(dp(6));
        instructions.setBackground(instrBg);
        FrameLayout.LayoutParams instrLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        instrLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        instrLp.bottomMargin = margin;
        addView(instructions, instrLp);
        
        // Without this call a FrameLayout skips onDraw, and no boxes would ever be painted.
        setWillNotDraw(false);
    }
    
    /**
     * Labels are pinned to the top-left corner, so drawHudElement can place each one just by
     * setting its left and top margins.
     */
    private TextView createLabelView(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(11);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.START | Gravity.TOP;
        label.setLayoutParams(lp);
        return label;
    }
    
    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // A pooled Paint is taken and handed back on every frame; its color, stroke width and
        // style carry over between shapes, which is why each shape sets style back to FILL after
        // drawing a stroke.
        super.onDraw(canvas);
        // Use a single paint instance for all drawing (reused from recycling pool)
        Paint paint = Paint.obtain();
        // Draw element borders and handles
        if (fpsElement != null) drawHudElement(canvas, paint, fpsElement);
        if (cpsElement != null) drawHudElement(canvas, paint, cpsElement);
        if (keystrokesElement != null) drawHudElement(canvas, paint, keystrokesElement);
        updateHintVisibility();
        paint.recycle();
    }

    private void updateHintVisibility() {
    }
    
    /**
     * Paints one box in four layers: a fill with an outline, the white resize square at the
     * bottom-right, the round remove button at the top-right, and finally the label view moved to
     * sit dp(4) inside the top-left corner.
     */
    private void drawHudElement(Canvas canvas, Paint paint, HudElement element) {
        // Background and border
        paint.setColor(0x60000000);
        canvas.drawRect(element.x, element.y, element.x + element.width, element.y + element.height, paint);
        paint.setColor(BORDER_COLOR);
        paint.setStrokeWidth(dp(2));
        paint.setStyle(Paint.STROKE);
        canvas.drawRect(element.x, element.y, element.x + element.width, element.y + element.height, paint);
        paint.setStyle(Paint.FILL);
        
        // Resize handle
        int handleX = element.x + element.width - HANDLE_SIZE;
        // Placement here must match isInResizeHandle, or the drawn handle and the area that reacts
        // to it will no longer line up.
        int handleY = element.y + element.height - HANDLE_SIZE;
        paint.setColor(HANDLE_COLOR);
        canvas.drawRect(handleX, handleY, handleX + HANDLE_SIZE, handleY + HANDLE_SIZE, paint);
        paint.setColor(BORDER_COLOR);
        paint.setStrokeWidth(dp(1));
        paint.setStyle(Paint.STROKE);
        canvas.drawRect(handleX, handleY, handleX + HANDLE_SIZE, handleY + HANDLE_SIZE, paint);
        paint.setStyle(Paint.FILL);
        
        // Remove button (X)
        int btnRadius = dp(10);
        // Circle center inset by radius plus dp(3) from the top and right edges; isInRemoveButton
        // repeats this formula.
        float cx = element.x + element.width - btnRadius - dp(3), cy = element.y + btnRadius + dp(3);
        paint.setColor(0x40000000);
        canvas.drawCircle(cx + dp(1), cy + dp(1), btnRadius, paint);
        paint.setColor(0xFFB71C1C);
        canvas.drawCircle(cx, cy, btnRadius, paint);
        paint.setColor(0xFFE53935);
        canvas.drawCircle(cx, cy, btnRadius - dp(2), paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(dp(2));
        paint.setStyle(Paint.STROKE);
        int iconSize = dp(4);
        canvas.drawLine(cx - iconSize, cy - iconSize, cx + iconSize, cy + iconSize, paint);
        canvas.drawLine(cx + iconSize, cy - iconSize, cx - iconSize, cy + iconSize, paint);
        paint.setStyle(Paint.FILL);
        
        // Position label
        if (element.labelView != null) {
            // Changing the margins and setting the params again makes the label follow the box on
            // the next layout pass after each redraw.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) element.labelView.getLayoutParams();
            lp.leftMargin = element.x + dp(4);
            lp.topMargin = element.y + dp(4);
            element.labelView.setLayoutParams(lp);
        }
    }
    
    private double getMinecraftGuiScale() {
        // Reads method_4495 through method_22683 of the class_310 instance and falls back to 1.0
        // when either object is null or the value is not positive, so callers never divide by
        // zero.
        class_310 mc = class_310.method_1551();
        if (mc != null && mc.method_22683() != null) {
            double s = mc.method_22683().method_4495();
            return s > 0 ? s : 1.0;
        }
        return 1.0;
    }
    
    /**
     * Posts itself again every REDRAW_MS; the chain stops the first time it runs and finds no
     * parent, for example after exitEditor has removed the overlay.
     */
    private void scheduleRedraw() {
        postDelayed(() -> {
            if (getParent() == null) return;
            postInvalidate();
            scheduleRedraw();
        }, REDRAW_MS);
    }
    
    /**
     * Restores mainPanel and removes this view before running onBack, so the callback sees the
     * overlay already gone.
     */
    private void exitEditor() {
        mainPanel.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (onBack != null) onBack.run();
    }
    
    /**
     * Where boxes overlap, Keystrokes wins over CPS and CPS wins over FPS; this is the only
     * priority rule, and it does not depend on drawing order.
     */
    private HudElement getElementAt(float x, float y) {
        // Check keystrokes first, then CPS, then FPS
        if (keystrokesElement != null && isInBounds(x, y, keystrokesElement)) return keystrokesElement;
        if (cpsElement != null && isInBounds(x, y, cpsElement)) return cpsElement;
        if (fpsElement != null && isInBounds(x, y, fpsElement)) return fpsElement;
        return null;
    }
    
    /**
     * Half-open bounds: a point on the right or bottom edge lies outside the box.
     */
    private boolean isInBounds(float x, float y, HudElement element) {
        if (element == null) return false;
        return x >= element.x && x < element.x + element.width &&
               y >= element.y && y < element.y + element.height;
    }
    
    /**
     * The square reaching dp(4) past the drawn handle gives a slightly larger area to press.
     */
    private boolean isInResizeHandle(float x, float y, HudElement element) {
        if (element == null) return false;
        int handleX = element.x + element.width - HANDLE_SIZE;
        int handleY = element.y + element.height - HANDLE_SIZE;
        int touchMargin = dp(4);
        return x >= handleX && x < handleX + HANDLE_SIZE + touchMargin &&
               y >= handleY && y < handleY + HANDLE_SIZE + touchMargin;
    }
    
    /**
     * Hits any point within the button radius plus dp(4) of the drawn center, measured as a
     * squared distance so no square root is needed.
     */
    private boolean isInRemoveButton(float x, float y, HudElement element) {
        if (element == null) return false;
        
        int btnRadius = dp(10);
        float cx = element.x + element.width - btnRadius - dp(3);
        float cy = element.y + btnRadius + dp(3);
        
        // Check if touch is within circle + touch margin
        float dx = x - cx;
        float dy = y - cy;
        return (dx * dx + dy * dy) <= ((btnRadius + dp(4)) * (btnRadius + dp(4)));
    }
    
    /**
     * Disables the feature itself through its static flag, not just the box; the editor offers no
     * way to add a removed element back.
     */
    private void removeElement(HudElement element) {
        if (element.labelView != null) removeView(element.labelView);
        
        if (element == fpsElement) {
            FpsDisplay.enabled = false;
            fpsElement = null;
        } else if (element == cpsElement) {
            CpsDisplay.enabled = false;
            cpsElement = null;
        } else if (element == keystrokesElement) {
            Keystrokes.enabled = false;
            keystrokesElement = null;
        }
        postInvalidate();
    }
    
    /**
     * Converts overlay pixels back to feature units by dividing by the current scale; FPS and CPS
     * derive their scale from width alone, so resizing their height has no effect on the feature.
     */
    private void syncElementToFeature(HudElement element) {
        double scale = getMinecraftGuiScale();
        if (element == fpsElement) {
            FpsDisplay.x = (int)(element.x / scale);
            FpsDisplay.y = (int)(element.y / scale);
            // Example: a 150-pixel FPS box at GUI scale 2 gives 150 / 120, a scale of 1.25.
            FpsDisplay.scale = (float)(element.width / (60 * scale));
        } else if (element == cpsElement) {
            CpsDisplay.x = (int)(element.x / scale);
            CpsDisplay.y = (int)(element.y / scale);
            CpsDisplay.scale = (float)(element.width / (80 * scale));
        } else if (element == keystrokesElement) {
            Keystrokes.x = (int)(element.x / scale);
            Keystrokes.y = (int)(element.y / scale);
            if (originalKeystrokesWidth > 0) {
                float sizeRatio = (float) element.width / originalKeystrokesWidth;
                // Example: original width 128 and keySize 20 with the box widened to 192 gives a
                // ratio of 1.5 and keySize 30; the result never drops below 12.
                Keystrokes.keySize = Math.max(12, (int)(originalKeystrokesKeySize * sizeRatio));
            }
        }
    }
    
    /**
     * Always returns true, so the overlay consumes every touch, including presses on empty space.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction()) {
            // Presses on empty space select nothing, so the moves that follow do nothing.
            case MotionEvent.ACTION_DOWN -> {
                lastTouchX = (int) x;
                lastTouchY = (int) y;
                HudElement element = getElementAt(x, y);
                if (element != null) {
                    // The remove button is tested before the resize handle, so a press where the
                    // two meet removes the box.
                    if (isInRemoveButton(x, y, element)) {
                        removeElement(element);
                        return true;
                    }
                    // Pressing anywhere inside a box except the handle or the remove button starts
                    // a move.
                    selectedElement = element;
                    if (isInResizeHandle(x, y, element)) {
                        dragMode = DragMode.RESIZE_BR;
                    } else {
                        dragMode = DragMode.MOVE;
                    }
                    return true;
                }
            }
            case MotionEvent.ACTION_MOVE -> {
                if (selectedElement != null && dragMode != DragMode.NONE) {
                    int dx = (int) x - lastTouchX;
                    int dy = (int) y - lastTouchY;
                    lastTouchX = (int) x;
                    lastTouchY = (int) y;
                    // Overlay bounds used for clamping, so a box can never be dragged or grown
                    // past the right or bottom edge.
                    int w = getWidth(), h = getHeight();
                    if (dragMode == DragMode.MOVE) {
                        // Example: overlay 800 wide, box 100 wide at x 690, dx 30 gives min(700,
                        // 720), so x becomes 700; maxX is floored at 0 for boxes wider than the
                        // overlay.
                        int maxX = Math.max(0, w - selectedElement.width);
                        int maxY = Math.max(0, h - selectedElement.height);
                        selectedElement.x = Math.max(0, Math.min(maxX, selectedElement.x + dx));
                        selectedElement.y = Math.max(0, Math.min(maxY, selectedElement.y + dy));
                    } else if (dragMode == DragMode.RESIZE_BR) {
                        // Bottom-right resizing: growth follows the pointer, and both sides stay
                        // at MIN_ELEMENT_SIZE or more.
                        int newWidth = Math.max(MIN_ELEMENT_SIZE, selectedElement.width + dx);
                        int newHeight = Math.max(MIN_ELEMENT_SIZE, selectedElement.height + dy);
                        if (selectedElement == keystrokesElement) {
                            // Keystrokes keeps the box's current height-to-width ratio, so its
                            // height follows the new width and ignores vertical pointer motion.
                            float ratio = (float) selectedElement.height / selectedElement.width;
                            newHeight = (int)(newWidth * ratio);
                        }
                        // Caps the size at the space remaining to the overlay's right and bottom
                        // edges from the box's current corner.
                        selectedElement.width = Math.min(newWidth, w - selectedElement.x);
                        selectedElement.height = Math.min(newHeight, h - selectedElement.y);
                    }
                    // Feature fields change on every move event, not only when the drag ends.
                    syncElementToFeature(selectedElement);
                    postInvalidate();
                    return true;
                }
            }
            // Ending or cancelling a gesture clears the selection, so a later move without a new
            // press changes nothing.
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragMode = DragMode.NONE;
                selectedElement = null;
            }
        }
        
        return true;
    }
    
    /**
     * Mutable box in overlay pixels; name is stored but never read here, and labelView is assigned
     * after construction.
     */
    @Environment(EnvType.CLIENT)
    private static class HudElement {
        String name;
        int x, y, width, height;
        TextView labelView;
        
        HudElement(String name, int x, int y, int width, int height) {
            this.name = name;
            this.x = x;
            this.y = y;
            // Clamps the starting size, so a very small feature scale still yields a box of at
            // least MIN_ELEMENT_SIZE on each side.
            this.width = Math.max(MIN_ELEMENT_SIZE, width);
            this.height = Math.max(MIN_ELEMENT_SIZE, height);
        }
    }
}
