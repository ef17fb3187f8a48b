/*
 * Plays one of three click sounds when the enabled module sees a left or right mouse press or an
 * entity attack. Both entry points funnel into tryPlay, which shares one 150 ms window through
 * lastPlayedTime, so two triggers close together make a single sound. getSoundToPlay turns
 * soundChoice into a sound event, picking at random for choice 3. addToGui and
 * buildSettingsContent build a checkbox, a volume slider and radio-style choice rows that write
 * the static fields directly.
 */
package com.norbeno.features.misc;

import com.norbeno.ui.OceanTheme;
import com.norbeno.ui.widgets.CheckmarkRow;
import com.norbeno.ui.widgets.CompactFloatSliderRow;
import com.norbeno.ui.widgets.ModuleRow;

import icyllis.modernui.core.Context;
import icyllis.modernui.view.ViewGroup;
import icyllis.modernui.widget.LinearLayout;
import icyllis.modernui.widget.TextView;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

/**
 * MISC: Click Sound - plays a custom click sound on left/right click or when attacking an entity.
 * Single play per action (throttled so no double sound). Toggle + options (volume, sound pick).
 */
@Environment(EnvType.CLIENT)
public final class ClickSound {
    public static final String ID = "clicksound";
    public static final String NAME = "Click Sound";
    public static final String CATEGORY = "MISC";

    public static int soundChoice = 3; // 0=Click 1, 1=Click 2, 2=Click 3, 3=Random
    /**
     * A percentage from 0 to 100 set by the slider; tryPlay divides it by 100 and clamps the
     * result to 0..1.
     */
    public static float volume = 85f;
    public static boolean enabled = false;

    private static final Random RANDOM = new Random();
    private static final class_2960 SOUND_ID_CLICK = class_2960.method_60655("bulgarianutils", "click");
    private static final class_2960 SOUND_ID_CLICK2 = class_2960.method_60655("bulgarianutils", "click2");
    private static final class_2960 SOUND_ID_CLICK3 = class_2960.method_60655("bulgarianutils", "click3");

    private static final long THROTTLE_MS = 150;
    /**
     * Shared by both entry points; it starts at 0, so the first attempt always passes the
     * throttle.
     */
    private static long lastPlayedTime = 0;

    private ClickSound() {}

    /**
     * Called when a mouse button is pressed. Plays the sound for left (0) or right (1) click;
     * the throttle keeps an attack click from playing twice.
     */
    public static void onMousePress(int button) {
        // Buttons other than 0 and 1 return before tryPlay, so they never reset the throttle
        // timer.
        if (!enabled || (button != 0 && button != 1)) return;
        tryPlay();
    }

    /**
     * Called when the player attacks an entity. Plays the sound once (throttled).
     */
    public static void onAttackEntity() {
        if (!enabled) return;
        tryPlay();
    }

    private static void tryPlay() {
        long now = System.currentTimeMillis();
        // Example: a press at 1000 ms plays and stores 1000; an attack at 1040 gives 40 < 150 and
        // is dropped; one at 1150 gives exactly 150 and plays.
        if (now - lastPlayedTime < THROTTLE_MS) return;
        // The timestamp is stored before the client checks, so an attempt that finds no client, no
        // field_1724 or no method_1483 result still starts a new 150 ms window.
        lastPlayedTime = now;

        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1724 == null || mc.method_1483() == null) return;

        class_3414 soundEvent = getSoundToPlay();
        if (soundEvent != null) {
            // Example: 85 becomes 0.85, 120 is capped at 1.0 and -5 at 0.0; class_1109.method_4757
            // takes (sound, pitch, volume), so pitch 1.0f and then the clamped volume.
            float vol = Math.min(1f, Math.max(0f, volume / 100f));
            mc.method_1483().method_4873(class_1109.method_4757(soundEvent, 1.0f, vol));
        }
    }

    private static class_3414 getSoundToPlay() {
        int choice = soundChoice;
        // Only exactly 3 means random; nextInt(3) yields 0, 1 or 2, so the random pick is always
        // one of the three fixed sounds.
        if (choice == 3) {
            choice = RANDOM.nextInt(3);
        }
        class_3414 soundEvent;
        switch (choice) {
            case 0:
                soundEvent = class_3414.method_47908(SOUND_ID_CLICK);
                break;
            case 1:
                soundEvent = class_3414.method_47908(SOUND_ID_CLICK2);
                break;
            case 2:
                soundEvent = class_3414.method_47908(SOUND_ID_CLICK3);
                break;
            // Any other value, such as -1 or 7, falls back to the first click id, so every choice
            // maps to some sound id.
            default:
                soundEvent = class_3414.method_47908(SOUND_ID_CLICK);
                break;
        }
        return soundEvent;
    }

    /** Adds Click Sound to the GUI: checkbox row + popup with volume and sound selection. */
    public static void addToGui(Context context, LinearLayout container, ViewGroup popupRoot) {
        CheckmarkRow row = new CheckmarkRow(context, NAME, enabled);
        row.setChecked(enabled);
        row.setOnCheckedChangeListener(checked -> enabled = checked);

        ModuleRow module = new ModuleRow(context, row, NAME, ClickSound::buildSettingsContent, popupRoot);
        container.addView(module, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private static void buildSettingsContent(LinearLayout content) {
        Context context = content.getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = content.dp(4);

        TextView volumeLabel = new TextView(context);
        volumeLabel.setText("Volume");
        volumeLabel.setTextColor(OceanTheme.TEXT_PRIMARY);
        volumeLabel.setTextSize(14f);
        content.addView(volumeLabel, lp);

        CompactFloatSliderRow volumeSlider = new CompactFloatSliderRow(context, "Volume (0\u2013100%)", 0f, 100f, volume);
        volumeSlider.setValue(volume);
        volumeSlider.setOnValueChangeListener(v -> volume = v);
        content.addView(volumeSlider, lp);

        TextView label = new TextView(context);
        label.setText("Sound (pick one)");
        label.setTextColor(OceanTheme.TEXT_PRIMARY);
        label.setTextSize(14f);
        content.addView(label, lp);

        String[] options = {"Click 1", "Click 2", "Click 3", "Random"};
        // Every listener captures rows; the loop fills it as it goes, and the listeners read it
        // only when a row is checked later.
        CheckmarkRow[] rows = new CheckmarkRow[options.length];
        for (int i = 0; i < options.length; i++) {
            final int choice = i;
            CheckmarkRow opt = new CheckmarkRow(context, options[i], soundChoice == i);
            opt.setChecked(soundChoice == choice);
            opt.setOnCheckedChangeListener(checked -> {
                // Only a check selects a sound: unchecking the current row leaves soundChoice
                // unchanged, with no row checked. Clearing the other rows may call their listeners
                // with false, which this branch ignores.
                if (checked) {
                    soundChoice = choice;
                    for (int j = 0; j < rows.length; j++) {
                        if (j != choice) rows[j].setChecked(false);
                    }
                }
            });
            rows[i] = opt;
            content.addView(opt, lp);
        }

        TextView hint = new TextView(context);
        hint.setText("Plays on left/right click or when you attack an entity. No double sound.");
        hint.setTextColor(OceanTheme.TEXT_SECONDARY);
        hint.setTextSize(12f);
        LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hintLp.topMargin = content.dp(8);
        content.addView(hint, hintLp);
    }
}
