/*
 * Wraps a supplied row view and sends a normal click, a long click and a secondary-button press
 * all to one handler. Depending on which public constructor was used, that handler either runs a
 * direct action or creates a SettingsPopup titled popupTitle, lets the configured builder fill its
 * content and adds it to popupRoot. Exactly one of the three behaviour fields is non-null, and
 * that one decides the path.
 */
package com.norbeno.ui.widgets;

import icyllis.modernui.annotation.NonNull;
import icyllis.modernui.core.Context;
import icyllis.modernui.view.MotionEvent;
import icyllis.modernui.view.View;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A generic row for a feature module.
 * Wraps a content row; clicking opens a popup with settings or runs a direct action.
 */
@Environment(EnvType.CLIENT)
public class ModuleRow extends LinearLayout {

    private final View mainRow;
    private final String popupTitle;
    private final Consumer<LinearLayout> settingsBuilder;
    /**
     * Variant of settingsBuilder that also receives popupRoot; it is checked before
     * settingsBuilder.
     */
    private final BiConsumer<LinearLayout, ViewGroup> settingsBuilderWithRoot;
    private final Runnable directClickAction; // Direct click action (no popup)
    private final ViewGroup popupRoot;

    private static final int FADE_STEPS = 4;
    private static final int FADE_MS = 8;
    /**
     * Bit tested against getButtonState() to detect a secondary-button press.
     */
    private static final int BUTTON_SECONDARY = 2;

    /**
     * Constructor for modules with popup settings
     */
    public ModuleRow(@NonNull Context context,
                     @NonNull View mainRow,
                     @NonNull String popupTitle,
                     @NonNull Consumer<LinearLayout> settingsBuilder,
                     @NonNull ViewGroup popupRoot) {
        this(context, mainRow, popupTitle, settingsBuilder, null, null, popupRoot);
    }

    /**
     * Constructor for modules with popup settings that need root access
     */
    public ModuleRow(@NonNull Context context,
                     @NonNull View mainRow,
                     @NonNull String popupTitle,
                     @NonNull BiConsumer<LinearLayout, ViewGroup> settingsBuilderWithRoot,
                     @NonNull ViewGroup popupRoot) {
        this(context, mainRow, popupTitle, null, settingsBuilderWithRoot, null, popupRoot);
    }

    /**
     * Constructor for modules with direct click action
     */
    public ModuleRow(@NonNull Context context,
                     @NonNull View mainRow,
                     @NonNull String popupTitle,
                     @NonNull Runnable directClickAction,
                     @NonNull ViewGroup popupRoot) {
        this(context, mainRow, popupTitle, null, null, directClickAction, popupRoot);
    }

    /**
     * Every public constructor delegates here, passing exactly one of settingsBuilder,
     * settingsBuilderWithRoot and directClickAction, with null for the other two.
     */
    private ModuleRow(@NonNull Context context,
                      @NonNull View mainRow,
                      @NonNull String popupTitle,
                      Consumer<LinearLayout> settingsBuilder,
                      BiConsumer<LinearLayout, ViewGroup> settingsBuilderWithRoot,
                      Runnable directClickAction,
                      @NonNull ViewGroup popupRoot) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.mainRow = mainRow;
        this.popupTitle = popupTitle;
        this.settingsBuilder = settingsBuilder;
        this.settingsBuilderWithRoot = settingsBuilderWithRoot;
        this.directClickAction = directClickAction;
        this.popupRoot = popupRoot;

        // mainRow becomes this layout's only child, stretched to full width.
        addView(mainRow, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Click main row = open settings popup or direct action
        mainRow.setOnClickListener(v -> openSettingsPopup());

        // Long click also opens settings
        mainRow.setOnLongClickListener(v -> {
            openSettingsPopup();
            return true;
        });

        // Right click (BUTTON_SECONDARY) opens settings
        mainRow.setOnTouchListener((v, e) -> {
            // Returning true on a secondary-button down event consumes it, so the view's own touch
            // handling does not also process it. Any other event returns false and reaches the
            // normal click and long-click handling.
            if (e.getAction() == MotionEvent.ACTION_DOWN
                    && (e.getButtonState() & BUTTON_SECONDARY) != 0) {
                openSettingsPopup();
                return true;
            }
            return false;
        });
    }

    /**
     * Also serves directClickAction, which takes priority and skips the popup entirely. Otherwise
     * each call builds a new SettingsPopup and has the builder fill its content before the popup
     * is added to popupRoot.
     */
    private void openSettingsPopup() {
        // If direct action is set, use it instead of popup
        if (directClickAction != null) {
            directClickAction.run();
            return;
        }
        
        // Otherwise use popup
        SettingsPopup popup = new SettingsPopup(getContext(), popupTitle);
        if (settingsBuilderWithRoot != null) {
            settingsBuilderWithRoot.accept(popup.getContent(), popupRoot);
        } else {
            // Reached only when settingsBuilder was the behaviour given.
            settingsBuilder.accept(popup.getContent());
        }
        popupRoot.addView(popup);
    }
}
