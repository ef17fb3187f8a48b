/*
 * Stores the client's feature settings to pretty-printed JSON files and reads them back; the
 * settings themselves live in static fields of the feature classes. Saving builds a JsonObject
 * from those fields and writes it. Loading parses a file into a JsonObject and assigns only the
 * keys it finds, so absent keys keep their current values. Full configs go under
 * BGMANAGER/game_options and viewmodel-only configs under BGMANAGER/viewmodel, both below the game
 * directory. Loaders also accept several older key names and file locations.
 */
package com.norbeno.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbeno.features.hud.CpsDisplay;
import com.norbeno.features.hud.FpsDisplay;
import com.norbeno.features.hud.Keystrokes;
import com.norbeno.features.hud.ScoreBoard;
import com.norbeno.features.misc.BindCommand;
import com.norbeno.features.misc.BorderlessFullscreen;
import com.norbeno.features.misc.ChatToggle;
import com.norbeno.features.misc.ClickSound;
import com.norbeno.features.misc.Nameprotect;
import com.norbeno.features.misc.UnBoundFOV;
import com.norbeno.features.misc.ViewmodelChanger;
import com.norbeno.features.misc.VisualRatio;
import com.norbeno.features.visuals.HitBox;
import com.norbeno.features.visuals.HitColor;
import com.norbeno.features.visuals.ItemScale;
import com.norbeno.features.visuals.Nametags;
import com.norbeno.features.visuals.NoElytraRender;
import com.norbeno.features.visuals.NoFire;
import com.norbeno.features.visuals.NoHandSway;
import com.norbeno.features.visuals.TotemParticles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Every member is static and the constructor is private, so the class has no instances. The only
 * state it owns is the two path fields; everything it saves or restores belongs to the feature
 * classes.
 */
@Environment(EnvType.CLIENT)
public final class ConfigManager {
    /**
     * One shared instance serves every read and write. Pretty printing makes each saved file
     * indented over many lines rather than a single line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * This folder name is resolved against the game directory and also appears in the relative
     * strings from getDefaultModConfigPath and getDefaultViewmodelPath. Renaming it changes where
     * files are written and what those strings report.
     */
    public static final String BGMANAGER_FOLDER = "BGMANAGER";
    public static final String VIEWMODEL_SUBFOLDER = "viewmodel";
    public static final String GAME_OPTIONS_SUBFOLDER = "game_options";
    /**
     * Set once by the static block. ensureDirs, getConfigDir, loadModConfig and
     * tryLoadViewmodelFromBGMANAGER read this field directly rather than through getBGMANAGERDir.
     */
    private static Path bgManagerDir;
    /**
     * Read from the Fabric loader when the class initialises. Static initialisers run in textual
     * order, so this is assigned before the static block below resolves against it.
     */
    private static Path gameDir = FabricLoader.getInstance().getGameDir();

    static {
        bgManagerDir = gameDir.resolve(BGMANAGER_FOLDER);
    }
    private ConfigManager() {}

    /**
     * Returns the cached root directory. If the field is null, it is rebuilt from gameDir, or from
     * the loader when gameDir is also null, and cached for later calls.
     */
    public static Path getBGMANAGERDir() {
        if (bgManagerDir == null) {
            Path gd = gameDir != null ? gameDir : FabricLoader.getInstance().getGameDir();
            bgManagerDir = gd.resolve(BGMANAGER_FOLDER);
        }
        return bgManagerDir;
    }

    /**
     * Returns the BGMANAGER root itself, not either subfolder. Unlike getBGMANAGERDir, it has no
     * null fallback.
     */
    @Deprecated
    public static Path getConfigDir() {
        return bgManagerDir;
    }

    /**
     * Resolves to <game>/BGMANAGER/viewmodel. The directory is not created here; ensureDirs does
     * that.
     */
    public static Path getViewmodelsDir() {
        return getBGMANAGERDir().resolve(VIEWMODEL_SUBFOLDER);
    }

    public static Path getGameOptionsDir() {
        return getBGMANAGERDir().resolve(GAME_OPTIONS_SUBFOLDER);
    }

    /**
     * Turns a typed path into a Path. Null or blank input gives null, and surrounding whitespace
     * is trimmed. An absolute path is kept as is, while a relative one resolves against the game
     * directory, not the BGMANAGER folder. For example, " BGMANAGER/game_options/a.json " becomes
     * <game>/BGMANAGER/game_options/a.json. Path.of can throw InvalidPathException for strings the
     * file system rejects.
     */
    public static Path resolvePath(String pathInput) {
        if (pathInput == null || pathInput.isBlank()) return null;
        pathInput = pathInput.trim();
        Path p = Path.of(pathInput);
        if (p.isAbsolute()) return p;
        return gameDir.resolve(pathInput);
    }

    /**
     * Creates the root and both subfolders. createDirectories does nothing for folders that
     * already exist, so each save and load path can call this repeatedly. An IOException is
     * rethrown unchecked, so callers that declare IOException can still receive a RuntimeException
     * from here.
     */
    public static void ensureDirs() {
        try {
            Files.createDirectories(bgManagerDir);
            Files.createDirectories(getViewmodelsDir());
            Files.createDirectories(getGameOptionsDir());
        } catch (IOException e) {
            throw new RuntimeException("Failed to create config dirs", e);
        }
    }

    /**
     * Normalises a typed file name. Null or blank gives "config.json"; anything else is trimmed
     * and gets ".json" unless it already ends with it, ignoring case. For example, "pvp " becomes
     * "pvp.json", "A.JSON" stays unchanged, and "x.json.bak" becomes "x.json.bak.json".
     */
    public static String ensureJsonExtension(String fileName) {
        if (fileName == null || fileName.isBlank()) return "config.json";
        String s = fileName.trim();
        if (!s.toLowerCase().endsWith(".json")) s += ".json";
        return s;
    }

    /**
     * Builds a flat snapshot of the viewmodel settings. These key strings are the file format, so
     * they must match viewmodelFromJson and the marker keys checked in
     * tryLoadViewmodelFromBGMANAGER. The feature's enabled flag is not stored here; it lives in
     * the full config under "Viewmodel Changer".
     */
    public static JsonObject viewmodelToJson() {
        JsonObject o = new JsonObject();
        o.addProperty("Scale", ViewmodelChanger.scaleEnabled);
        o.addProperty("Scale X", ViewmodelChanger.scaleX);
        o.addProperty("Scale Y", ViewmodelChanger.scaleY);
        o.addProperty("Scale Z", ViewmodelChanger.scaleZ);
        o.addProperty("Position", ViewmodelChanger.posEnabled);
        o.addProperty("Position X", ViewmodelChanger.posX);
        o.addProperty("Position Y", ViewmodelChanger.posY);
        o.addProperty("Position Z", ViewmodelChanger.posZ);
        o.addProperty("Rotation", ViewmodelChanger.rotationEnabled);
        o.addProperty("Rotation X", ViewmodelChanger.rotationX);
        o.addProperty("Rotation Y", ViewmodelChanger.rotationY);
        o.addProperty("Rotation Z", ViewmodelChanger.rotationZ);
        o.addProperty("Change Swing", ViewmodelChanger.changeSwing);
        return o;
    }

    /**
     * Assigns only the keys present, so a partial file changes just those fields. Keys are applied
     * one at a time in this order, so a value of the wrong kind throws at that key and leaves the
     * earlier ones already assigned. A JSON number such as 2 read through getAsFloat becomes 2.0f.
     */
    public static void viewmodelFromJson(JsonObject o) {
        if (o.has("Scale")) ViewmodelChanger.scaleEnabled = o.get("Scale").getAsBoolean();
        if (o.has("Scale X")) ViewmodelChanger.scaleX = o.get("Scale X").getAsFloat();
        if (o.has("Scale Y")) ViewmodelChanger.scaleY = o.get("Scale Y").getAsFloat();
        if (o.has("Scale Z")) ViewmodelChanger.scaleZ = o.get("Scale Z").getAsFloat();
        if (o.has("Position")) ViewmodelChanger.posEnabled = o.get("Position").getAsBoolean();
        if (o.has("Position X")) ViewmodelChanger.posX = o.get("Position X").getAsFloat();
        if (o.has("Position Y")) ViewmodelChanger.posY = o.get("Position Y").getAsFloat();
        if (o.has("Position Z")) ViewmodelChanger.posZ = o.get("Position Z").getAsFloat();
        if (o.has("Rotation")) ViewmodelChanger.rotationEnabled = o.get("Rotation").getAsBoolean();
        if (o.has("Rotation X")) ViewmodelChanger.rotationX = o.get("Rotation X").getAsFloat();
        if (o.has("Rotation Y")) ViewmodelChanger.rotationY = o.get("Rotation Y").getAsFloat();
        if (o.has("Rotation Z")) ViewmodelChanger.rotationZ = o.get("Rotation Z").getAsFloat();
        if (o.has("Change Swing")) ViewmodelChanger.changeSwing = o.get("Change Swing").getAsBoolean();
    }

    /**
     * Creates the parent folders first, so a path into a new subfolder works. writeString with no
     * options creates the file or truncates and overwrites an existing one.
     */
    public static void saveViewmodelConfigToPath(Path path) throws IOException {
        if (path == null) throw new IOException("Path is null");
        Path parent = path.getParent();
        if (parent != null) Files.createDirectories(parent);
        Files.writeString(path, GSON.toJson(viewmodelToJson()));
    }

    /**
     * A file containing only "null" or nothing parses to null, which is reported as an
     * IOException.
     */
    public static void loadViewmodelConfigFromPath(Path path) throws IOException {
        // A missing path and a path to a directory both fail here with the same "File not found"
        // message. Malformed JSON makes Gson throw its own unchecked syntax exception rather than
        // an IOException.
        if (path == null || !Files.isRegularFile(path)) throw new IOException("File not found: " + (path != null ? path.toString() : "null"));
        JsonObject o = GSON.fromJson(Files.readString(path), JsonObject.class);
        if (o == null) throw new IOException("Invalid JSON");
        viewmodelFromJson(o);
    }

    /**
     * Builds the complete config in one object. Most settings are flat keys; bind commands and
     * selected items are arrays, and the viewmodel settings are nested under "viewmodel", so a
     * single file restores everything. A null fake name is written as "You", the same value
     * resetModConfigToDefaults uses. Every key name here must match modConfigFromJson.
     */
    public static JsonObject modConfigToJson() {
        JsonObject o = new JsonObject();
        o.addProperty("FPS", FpsDisplay.enabled);
        o.addProperty("FPS X", FpsDisplay.x);
        o.addProperty("FPS Y", FpsDisplay.y);
        o.addProperty("FPS Scale", FpsDisplay.scale);
        o.addProperty("FPS Label", FpsDisplay.label);
        o.addProperty("FPS Glassy", FpsDisplay.glassyStyle);
        o.addProperty("CPS", CpsDisplay.enabled);
        o.addProperty("CPS X", CpsDisplay.x);
        o.addProperty("CPS Y", CpsDisplay.y);
        o.addProperty("CPS Scale", CpsDisplay.scale);
        o.addProperty("CPS Style", CpsDisplay.displayStyle);
        o.addProperty("CPS Label", CpsDisplay.label);
        o.addProperty("CPS Show Left", CpsDisplay.showLeft);
        o.addProperty("CPS Show Right", CpsDisplay.showRight);
        o.addProperty("CPS Color", CpsDisplay.color);
        o.addProperty("CPS Rainbow", CpsDisplay.rainbow);
        o.addProperty("Keystrokes", Keystrokes.enabled);
        o.addProperty("Keystrokes X", Keystrokes.x);
        o.addProperty("Keystrokes Y", Keystrokes.y);
        o.addProperty("Keystrokes Size", Keystrokes.keySize);
        o.addProperty("Keystrokes Gap", Keystrokes.gap);
        o.addProperty("Keystrokes BG Color", Keystrokes.bgColor);
        o.addProperty("Keystrokes Pressed BG", Keystrokes.pressedBgColor);
        o.addProperty("Keystrokes Text Color", Keystrokes.textColor);
        o.addProperty("Keystrokes Pressed Text", Keystrokes.pressedTextColor);
        o.addProperty("Keystrokes Border Color", Keystrokes.borderColor);
        o.addProperty("Keystrokes Show Mouse", Keystrokes.showMouse);
        o.addProperty("Keystrokes Show Space", Keystrokes.showSpace);
        o.addProperty("Keystrokes Rainbow Border", Keystrokes.rainbowBorder);
        o.addProperty("Keystrokes Anim Speed", Keystrokes.animSpeed);
        o.addProperty("Keystrokes Scale Anim", Keystrokes.scaleAnimation);
        o.addProperty("Viewmodel Changer", ViewmodelChanger.enabled);
        o.addProperty("Visual Ratio", VisualRatio.enabled);
        o.addProperty("Visual Ratio value", VisualRatio.value);
        o.addProperty("Borderless Fullscreen", BorderlessFullscreen.enabled);
        o.addProperty("Nametags", Nametags.enabled);
        o.addProperty("Nametags Show Health", Nametags.showHealth);
        o.addProperty("Nametags Show Ping", Nametags.showPing);
        o.addProperty("No Hand Sway", NoHandSway.enabled);
        o.addProperty("No Fire", NoFire.enabled);
        o.addProperty("No Elytra Render", NoElytraRender.enabled);
        o.addProperty("HitBox", HitBox.enabled);
        o.addProperty("HitBox Red", HitBox.red);
        o.addProperty("HitBox Green", HitBox.green);
        o.addProperty("HitBox Blue", HitBox.blue);
        o.addProperty("HitBox Alpha", HitBox.alpha);
        o.addProperty("HitBox Size", HitBox.hitboxSize);
        o.addProperty("HitColor", HitColor.enabled);
        o.addProperty("HitColor Red", HitColor.red);
        o.addProperty("HitColor Green", HitColor.green);
        o.addProperty("HitColor Blue", HitColor.blue);
        o.addProperty("HitColor Alpha", HitColor.alpha);
        o.addProperty("HitColor RenderOnHelmet", HitColor.renderOnHelmet);
        o.addProperty("HitColor RenderOnChestplate", HitColor.renderOnChestplate);
        o.addProperty("HitColor RenderOnLeggings", HitColor.renderOnLeggings);
        o.addProperty("HitColor RenderOnBoots", HitColor.renderOnBoots);
        o.addProperty("Totem Particles", TotemParticles.enabled);
        o.addProperty("Totem Particles Color", TotemParticles.color);
        o.addProperty("Item Scale", ItemScale.enabled);
        o.addProperty("Item Scale Use Custom", ItemScale.useCustomScales);
        o.addProperty("Item Scale Global", ItemScale.globalScale);
        // Selected items are written as an array of ids. The loader also accepts the older object
        // form stored under a different key.
        o.add("Item Scale Selected", itemScaleSelectedToJson());
        o.addProperty("Click Sound", ClickSound.enabled);
        o.addProperty("Click Sound Choice", ClickSound.soundChoice);
        o.addProperty("Click Sound Volume", ClickSound.volume);
        o.addProperty("Chat Toggle", ChatToggle.enabled);
        o.addProperty("Chat Hidden", ChatToggle.chatHidden);
        o.addProperty("Chat Toggle Key", ChatToggle.keyCode);
        o.addProperty("ScoreBoard", ScoreBoard.enabled);
        o.addProperty("Nameprotect", Nameprotect.enabled);
        o.addProperty("Nameprotect Fake Name", Nameprotect.fakeName != null ? Nameprotect.fakeName : "You");
        o.addProperty("UnBoundFOV", UnBoundFOV.enabled);
        o.addProperty("UnBoundFOV value", UnBoundFOV.value);
        o.add("Bindcommands", bindCommandsToJson());
        o.add("viewmodel", viewmodelToJson());
        return o;
    }

    /**
     * Applies only the keys present, so older or hand-trimmed files change just what they contain.
     * A value of the wrong kind throws at that key and leaves the earlier assignments in place.
     * Some later keys are read only to accept older formats.
     */
    public static void modConfigFromJson(JsonObject o) {
        if (o.has("FPS")) FpsDisplay.enabled = o.get("FPS").getAsBoolean();
        if (o.has("FPS X")) FpsDisplay.x = o.get("FPS X").getAsInt();
        if (o.has("FPS Y")) FpsDisplay.y = o.get("FPS Y").getAsInt();
        if (o.has("FPS Scale")) FpsDisplay.scale = o.get("FPS Scale").getAsFloat();
        if (o.has("FPS Label")) FpsDisplay.label = o.get("FPS Label").getAsString();
        if (o.has("FPS Glassy")) FpsDisplay.glassyStyle = o.get("FPS Glassy").getAsBoolean();
        if (o.has("CPS")) CpsDisplay.enabled = o.get("CPS").getAsBoolean();
        if (o.has("CPS X")) CpsDisplay.x = o.get("CPS X").getAsInt();
        if (o.has("CPS Y")) CpsDisplay.y = o.get("CPS Y").getAsInt();
        if (o.has("CPS Scale")) CpsDisplay.scale = o.get("CPS Scale").getAsFloat();
        if (o.has("CPS Style")) CpsDisplay.displayStyle = o.get("CPS Style").getAsString();
        if (o.has("CPS Label")) CpsDisplay.label = o.get("CPS Label").getAsString();
        if (o.has("CPS Show Left")) CpsDisplay.showLeft = o.get("CPS Show Left").getAsBoolean();
        if (o.has("CPS Show Right")) CpsDisplay.showRight = o.get("CPS Show Right").getAsBoolean();
        if (o.has("CPS Color")) CpsDisplay.color = o.get("CPS Color").getAsInt();
        if (o.has("CPS Rainbow")) CpsDisplay.rainbow = o.get("CPS Rainbow").getAsBoolean();
        if (o.has("Keystrokes")) Keystrokes.enabled = o.get("Keystrokes").getAsBoolean();
        if (o.has("Keystrokes X")) Keystrokes.x = o.get("Keystrokes X").getAsInt();
        if (o.has("Keystrokes Y")) Keystrokes.y = o.get("Keystrokes Y").getAsInt();
        if (o.has("Keystrokes Size")) Keystrokes.keySize = o.get("Keystrokes Size").getAsInt();
        if (o.has("Keystrokes Gap")) Keystrokes.gap = o.get("Keystrokes Gap").getAsInt();
        if (o.has("Keystrokes BG Color")) Keystrokes.bgColor = o.get("Keystrokes BG Color").getAsInt();
        if (o.has("Keystrokes Pressed BG")) Keystrokes.pressedBgColor = o.get("Keystrokes Pressed BG").getAsInt();
        if (o.has("Keystrokes Text Color")) Keystrokes.textColor = o.get("Keystrokes Text Color").getAsInt();
        if (o.has("Keystrokes Pressed Text")) Keystrokes.pressedTextColor = o.get("Keystrokes Pressed Text").getAsInt();
        if (o.has("Keystrokes Border Color")) Keystrokes.borderColor = o.get("Keystrokes Border Color").getAsInt();
        if (o.has("Keystrokes Show Mouse")) Keystrokes.showMouse = o.get("Keystrokes Show Mouse").getAsBoolean();
        if (o.has("Keystrokes Show Space")) Keystrokes.showSpace = o.get("Keystrokes Show Space").getAsBoolean();
        if (o.has("Keystrokes Rainbow Border")) Keystrokes.rainbowBorder = o.get("Keystrokes Rainbow Border").getAsBoolean();
        if (o.has("Keystrokes Anim Speed")) Keystrokes.animSpeed = o.get("Keystrokes Anim Speed").getAsFloat();
        if (o.has("Keystrokes Scale Anim")) Keystrokes.scaleAnimation = o.get("Keystrokes Scale Anim").getAsBoolean();
        if (o.has("Viewmodel Changer")) ViewmodelChanger.enabled = o.get("Viewmodel Changer").getAsBoolean();
        if (o.has("Visual Ratio")) VisualRatio.enabled = o.get("Visual Ratio").getAsBoolean();
        if (o.has("Visual Ratio value")) VisualRatio.value = o.get("Visual Ratio value").getAsFloat();
        if (o.has("Borderless Fullscreen")) BorderlessFullscreen.enabled = o.get("Borderless Fullscreen").getAsBoolean();
        if (o.has("Nametags")) Nametags.enabled = o.get("Nametags").getAsBoolean();
        if (o.has("Nametags Show Health")) Nametags.showHealth = o.get("Nametags Show Health").getAsBoolean();
        if (o.has("Nametags Show Ping")) Nametags.showPing = o.get("Nametags Show Ping").getAsBoolean();
        if (o.has("No Hand Sway")) NoHandSway.enabled = o.get("No Hand Sway").getAsBoolean();
        if (o.has("No Fire")) NoFire.enabled = o.get("No Fire").getAsBoolean();
        if (o.has("No Elytra Render")) NoElytraRender.enabled = o.get("No Elytra Render").getAsBoolean();
        if (o.has("HitBox")) HitBox.enabled = o.get("HitBox").getAsBoolean();
        if (o.has("HitBox Red")) HitBox.red = o.get("HitBox Red").getAsInt();
        if (o.has("HitBox Green")) HitBox.green = o.get("HitBox Green").getAsInt();
        if (o.has("HitBox Blue")) HitBox.blue = o.get("HitBox Blue").getAsInt();
        if (o.has("HitBox Alpha")) HitBox.alpha = o.get("HitBox Alpha").getAsInt();
        if (o.has("HitBox Size")) HitBox.hitboxSize = o.get("HitBox Size").getAsFloat();
        if (o.has("HitColor")) HitColor.enabled = o.get("HitColor").getAsBoolean();
        if (o.has("HitColor Red")) HitColor.red = o.get("HitColor Red").getAsInt();
        if (o.has("HitColor Green")) HitColor.green = o.get("HitColor Green").getAsInt();
        if (o.has("HitColor Blue")) HitColor.blue = o.get("HitColor Blue").getAsInt();
        if (o.has("HitColor Alpha")) HitColor.alpha = o.get("HitColor Alpha").getAsInt();
        if (o.has("HitColor RenderOnHelmet")) HitColor.renderOnHelmet = o.get("HitColor RenderOnHelmet").getAsBoolean();
        if (o.has("HitColor RenderOnChestplate")) HitColor.renderOnChestplate = o.get("HitColor RenderOnChestplate").getAsBoolean();
        if (o.has("HitColor RenderOnLeggings")) HitColor.renderOnLeggings = o.get("HitColor RenderOnLeggings").getAsBoolean();
        if (o.has("HitColor RenderOnBoots")) HitColor.renderOnBoots = o.get("HitColor RenderOnBoots").getAsBoolean();
        if (o.has("Totem Particles")) TotemParticles.enabled = o.get("Totem Particles").getAsBoolean();
        if (o.has("Totem Particles Color")) TotemParticles.color = o.get("Totem Particles Color").getAsInt();
        if (o.has("Item Scale")) ItemScale.enabled = o.get("Item Scale").getAsBoolean();
        if (o.has("Item Scale Use Custom")) ItemScale.useCustomScales = o.get("Item Scale Use Custom").getAsBoolean();
        if (o.has("Item Scale Global")) ItemScale.globalScale = o.get("Item Scale Global").getAsFloat();
        // Older key for the same setting. It is used only when the newer "Item Scale Global" is
        // absent, so a file carrying both keeps the newer value.
        if (o.has("Item Scale Value") && !o.has("Item Scale Global")) ItemScale.globalScale = o.get("Item Scale Value").getAsFloat();
        // The array form takes priority; the older object form, whose keys are the item ids, is
        // tried only when the array is missing or not an array. Both branches clear the set first,
        // so the file's list replaces the selection instead of merging. If neither key is present,
        // the current selection stays.
        if (o.has("Item Scale Selected") && o.get("Item Scale Selected").isJsonArray()) {
            itemScaleSelectedFromJson(o.getAsJsonArray("Item Scale Selected"));
        } else if (o.has("Item Scale Custom") && o.get("Item Scale Custom").isJsonObject()) {
            // Older configs stored selected items as the keys of an object
            ItemScale.selectedItems.clear();
            JsonObject legacy = o.getAsJsonObject("Item Scale Custom");
            for (String key : legacy.keySet()) ItemScale.selectedItems.add(key);
        }
        if (o.has("Click Sound")) ClickSound.enabled = o.get("Click Sound").getAsBoolean();
        if (o.has("Click Sound Choice")) ClickSound.soundChoice = o.get("Click Sound Choice").getAsInt();
        if (o.has("Click Sound Volume")) ClickSound.volume = o.get("Click Sound Volume").getAsFloat();
        if (o.has("Chat Toggle")) ChatToggle.enabled = o.get("Chat Toggle").getAsBoolean();
        if (o.has("Chat Hidden")) ChatToggle.chatHidden = o.get("Chat Hidden").getAsBoolean();
        if (o.has("Chat Toggle Key")) ChatToggle.keyCode = o.get("Chat Toggle Key").getAsInt();
        if (o.has("ScoreBoard")) ScoreBoard.enabled = o.get("ScoreBoard").getAsBoolean();
        // Older inverted flag. It runs after "ScoreBoard", so when both are present it decides the
        // result: "ScoreBoard": true together with "ScoreBoard Hidden": true ends up disabled.
        if (o.has("ScoreBoard Hidden")) ScoreBoard.enabled = !o.get("ScoreBoard Hidden").getAsBoolean();
        if (o.has("Nameprotect")) Nameprotect.enabled = o.get("Nameprotect").getAsBoolean();
        if (o.has("Nameprotect Fake Name")) Nameprotect.fakeName = o.get("Nameprotect Fake Name").getAsString();
        if (o.has("UnBoundFOV")) UnBoundFOV.enabled = o.get("UnBoundFOV").getAsBoolean();
        if (o.has("UnBoundFOV value")) UnBoundFOV.value = o.get("UnBoundFOV value").getAsFloat();
        // Only an array replaces the macros. A missing key or any other JSON type leaves the
        // current macro list untouched.
        if (o.has("Bindcommands") && o.get("Bindcommands").isJsonArray()) bindCommandsFromJson(o.getAsJsonArray("Bindcommands"));
        // The nested viewmodel block is applied last. A file without it, or with a non-object
        // value there, keeps the current viewmodel values.
        if (o.has("viewmodel") && o.get("viewmodel").isJsonObject()) {
            viewmodelFromJson(o.getAsJsonObject("viewmodel"));
        }
    }

    /**
     * Replaces the macro list. It is cleared first, then one Macro is added per object entry in
     * array order, and non-object entries are skipped. Missing fields default to key 0, command ""
     * and enabled true. For example, {"command":"/spawn"} becomes Macro(0, "/spawn") with enabled
     * set.
     */
    private static void bindCommandsFromJson(JsonArray arr) {
        BindCommand.macros.clear();
        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).isJsonObject()) {
                JsonObject ob = arr.get(i).getAsJsonObject();
                int key = ob.has("key") ? ob.get("key").getAsInt() : 0;
                String cmd = ob.has("command") ? ob.get("command").getAsString() : "";
                // Enabled is true unless the key is present and its value is false, so entries
                // written before the flag existed load as enabled.
                boolean enabled = !ob.has("enabled") || ob.get("enabled").getAsBoolean();
                BindCommand.Macro m = new BindCommand.Macro(key, cmd);
                m.enabled = enabled;
                BindCommand.macros.add(m);
            }
        }
    }

    /**
     * Inverse of bindCommandsFromJson. It writes all three fields for every macro in list order,
     * so reloading rebuilds the same list in the same order.
     */
    private static JsonArray bindCommandsToJson() {
        JsonArray arr = new JsonArray();
        for (BindCommand.Macro m : BindCommand.macros) {
            JsonObject ob = new JsonObject();
            ob.addProperty("key", m.keyCode);
            ob.addProperty("command", m.command);
            ob.addProperty("enabled", m.enabled);
            arr.add(ob);
        }
        return arr;
    }

    /**
     * Writes one string per selected id, in the set's iteration order.
     */
    private static JsonArray itemScaleSelectedToJson() {
        JsonArray arr = new JsonArray();
        for (String itemId : ItemScale.selectedItems) arr.add(itemId);
        return arr;
    }

    /**
     * Clears the selection, then adds each element as a string. Elements that cannot convert, such
     * as objects, arrays or JSON null, are skipped by the catch. Numbers and booleans become their
     * text, so 5 is stored as "5".
     */
    private static void itemScaleSelectedFromJson(JsonArray arr) {
        ItemScale.selectedItems.clear();
        for (int i = 0; i < arr.size(); i++) {
            try {
                ItemScale.selectedItems.add(arr.get(i).getAsString());
            } catch (Exception ignored) {}
        }
    }

    /**
     * Both helpers call ensureDirs first, so the returned file's folder exists before anything
     * writes to it.
     */
    private static Path defaultModConfigFile() { ensureDirs(); return getGameOptionsDir().resolve("config.json"); }
    private static Path defaultViewmodelFile() { ensureDirs(); return getViewmodelsDir().resolve("viewmodel.json"); }

    /**
     * Writes two files: the full config to game_options/config.json and a viewmodel-only copy to
     * viewmodel/viewmodel.json. The full file already nests the viewmodel; the separate copy is
     * what tryLoadViewmodelFromBGMANAGER reads when no full config is found. If the first write
     * throws, the second is not attempted.
     */
    public static void saveModConfig() throws IOException {
        ensureDirs();
        Files.writeString(defaultModConfigFile(), GSON.toJson(modConfigToJson()));
        Files.writeString(defaultViewmodelFile(), GSON.toJson(viewmodelToJson()));
    }

    /**
     * Tries locations in order: game_options/config.json, then config.json directly in the
     * BGMANAGER root, then the viewmodel file alone. The first file found is applied and the
     * method returns. If none exist, only viewmodel settings can change, and with no files at all
     * nothing changes.
     */
    public static void loadModConfig() throws IOException {
        ensureDirs();
        Path file = getGameOptionsDir().resolve("config.json");
        if (Files.isRegularFile(file)) {
            // A file that parses to null, such as an empty one, is reported as an IOException.
            JsonObject o = GSON.fromJson(Files.readString(file), JsonObject.class);
            if (o == null) throw new IOException("Invalid JSON");
            modConfigFromJson(o);
            return;
        }
        // A config.json in the root folder is read exactly like the current location, but only
        // when game_options/config.json is absent.
        Path legacy = bgManagerDir.resolve("config.json");
        if (Files.isRegularFile(legacy)) {
            JsonObject o = GSON.fromJson(Files.readString(legacy), JsonObject.class);
            if (o == null) throw new IOException("Invalid JSON");
            modConfigFromJson(o);
            return;
        }
        tryLoadViewmodelFromBGMANAGER();
    }

    /**
     * Looks first in viewmodel/viewmodel.json, then in viewmodel.json at the root, and returns if
     * neither exists. The file is applied only if it has one of three marker keys, so a full
     * config or unrelated JSON at that spot changes nothing. Every failure, including bad JSON, is
     * swallowed, so this step never makes loadModConfig throw.
     */
    private static void tryLoadViewmodelFromBGMANAGER() {
        ensureDirs();
        Path vm = getViewmodelsDir().resolve("viewmodel.json");
        if (!Files.isRegularFile(vm)) vm = bgManagerDir.resolve("viewmodel.json");
        if (!Files.isRegularFile(vm)) return;
        try {
            JsonObject o = GSON.fromJson(Files.readString(vm), JsonObject.class);
            if (o != null && (o.has("Position X") || o.has("Scale") || o.has("Rotation X")))
                viewmodelFromJson(o);
        } catch (Exception ignored) {}
    }

    /**
     * Relative strings with forward slashes naming the same files as defaultModConfigFile and
     * defaultViewmodelFile. Passing either to resolvePath yields that file under the game
     * directory.
     */
    public static String getDefaultModConfigPath() { return BGMANAGER_FOLDER + "/" + GAME_OPTIONS_SUBFOLDER + "/config.json"; }
    public static String getDefaultViewmodelPath() { return BGMANAGER_FOLDER + "/" + VIEWMODEL_SUBFOLDER + "/viewmodel.json"; }

    /**
     * One row of the file listing, with three final fields. path is the listed file, fileName is
     * its bare name used for display and sorting, and type is "Viewmodel" or "Game options"
     * depending on which folder it came from.
     */
    @Environment(EnvType.CLIENT)
    public static final class ConfigEntry {
        public final Path path;
        public final String fileName;
        public final String type;

        public ConfigEntry(Path path, String fileName, String type) {
            this.path = path;
            this.fileName = fileName;
            this.type = type;
        }
    }

    /**
     * Lists the files ending in .json, ignoring case, directly inside the two subfolders, without
     * descending into deeper folders. A single try wraps both listings, so an IOException while
     * listing the viewmodel folder also skips game_options and returns only what was collected so
     * far.
     */
    public static List<ConfigEntry> listConfigFilesInBGMANAGER() {
        ensureDirs();
        List<ConfigEntry> out = new ArrayList<>();
        try {
            Path viewmodelDir = getViewmodelsDir();
            if (Files.isDirectory(viewmodelDir)) {
                // Files.list keeps a directory handle open until the stream closes, which
                // try-with-resources guarantees. toList reads every entry before the checks run.
                try (Stream<Path> stream = Files.list(viewmodelDir)) {
                    for (Path p : stream.toList()) {
                        if (Files.isRegularFile(p) && p.getFileName().toString().toLowerCase().endsWith(".json"))
                            out.add(new ConfigEntry(p, p.getFileName().toString(), "Viewmodel"));
                    }
                }
            }
            Path gameOptDir = getGameOptionsDir();
            if (Files.isDirectory(gameOptDir)) {
                try (Stream<Path> stream = Files.list(gameOptDir)) {
                    for (Path p : stream.toList()) {
                        if (Files.isRegularFile(p) && p.getFileName().toString().toLowerCase().endsWith(".json"))
                            out.add(new ConfigEntry(p, p.getFileName().toString(), "Game options"));
                    }
                }
            }
        } catch (IOException ignored) {}
        // Sorts by file name ignoring case, mixing both types. Collections.sort is stable, so a
        // name present in both folders keeps the Viewmodel entry first. For example, "b.json"
        // (Viewmodel) and "A.json" (Game options) sort as A.json, then b.json.
        Collections.sort(out, (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.fileName, b.fileName));
        return out;
    }

    /**
     * Loads either kind of file by inspecting its content. It uses the same not-found and
     * invalid-JSON checks as the other loaders.
     */
    public static void loadConfigFromPath(Path path) throws IOException {
        if (path == null || !Files.isRegularFile(path)) throw new IOException("File not found: " + (path != null ? path : "null"));
        JsonObject o = GSON.fromJson(Files.readString(path), JsonObject.class);
        if (o == null) throw new IOException("Invalid JSON");
        // A full mod config carries these keys; otherwise treat the file as a bare viewmodel config
        if (o.has("Viewmodel Changer") || o.has("viewmodel")) {
            // modConfigFromJson applies the nested "viewmodel" block itself, so both branches
            // update the viewmodel when the file carries those values.
            modConfigFromJson(o);
        } else
            viewmodelFromJson(o);
    }

    /**
     * Same steps as saveViewmodelConfigToPath, but writes the full config, including the nested
     * viewmodel.
     */
    public static void saveModConfigToPath(Path path) throws IOException {
        if (path == null) throw new IOException("Path is null");
        Path parent = path.getParent();
        if (parent != null) Files.createDirectories(parent);
        Files.writeString(path, GSON.toJson(modConfigToJson()));
    }

    /**
     * Unlike loadConfigFromPath, there is no content detection; the file is always read as a full
     * mod config.
     */
    public static void loadModConfigFromPath(Path path) throws IOException {
        // A bare viewmodel file passes these checks, but none of its keys match a full-config key,
        // so loading it here changes nothing.
        if (path == null || !Files.isRegularFile(path)) throw new IOException("File not found: " + (path != null ? path.toString() : "null"));
        JsonObject o = GSON.fromJson(Files.readString(path), JsonObject.class);
        if (o == null) throw new IOException("Invalid JSON");
        modConfigFromJson(o);
    }

    /**
     * Both resets set ViewmodelChanger.enabled to false, so the call order does not affect the
     * result.
     */
    public static void resetToDefaults() {
        resetViewmodelToDefaults();
        resetModConfigToDefaults();
    }

    /**
     * Restores an unmodified viewmodel: position and rotation 0, scale 1 on each axis, and every
     * flag off.
     */
    public static void resetViewmodelToDefaults() {
        ViewmodelChanger.enabled = false;
        ViewmodelChanger.posEnabled = false;
        ViewmodelChanger.posX = 0;
        ViewmodelChanger.posY = 0;
        ViewmodelChanger.posZ = 0;
        ViewmodelChanger.rotationEnabled = false;
        ViewmodelChanger.rotationX = 0;
        ViewmodelChanger.rotationY = 0;
        ViewmodelChanger.rotationZ = 0;
        ViewmodelChanger.scaleEnabled = false;
        ViewmodelChanger.scaleX = 1f;
        ViewmodelChanger.scaleY = 1f;
        ViewmodelChanger.scaleZ = 1f;
        ViewmodelChanger.changeSwing = false;
    }

    /**
     * Hard-coded defaults for every feature, matching the keys modConfigToJson writes. ScoreBoard
     * is the only feature whose enabled flag defaults to true. The reset also empties the item
     * selection and the macro list, and sets the chat toggle key to GLFW's H key.
     */
    public static void resetModConfigToDefaults() {
        FpsDisplay.enabled = false; FpsDisplay.x = 4; FpsDisplay.y = 4; FpsDisplay.scale = 1f; FpsDisplay.label = "FPS"; FpsDisplay.glassyStyle = true;
        CpsDisplay.enabled = false; CpsDisplay.x = 4; CpsDisplay.y = 20; CpsDisplay.scale = 1f; CpsDisplay.displayStyle = "text"; CpsDisplay.label = "CPS"; CpsDisplay.showLeft = true; CpsDisplay.showRight = true; CpsDisplay.color = 0xFFFFFFFF; CpsDisplay.rainbow = false;
        Keystrokes.enabled = false; Keystrokes.x = 4; Keystrokes.y = 60; Keystrokes.keySize = 22; Keystrokes.gap = 2; Keystrokes.bgColor = 0x80000000; Keystrokes.pressedBgColor = 0xFFFFFFFF; Keystrokes.textColor = 0xFFFFFFFF; Keystrokes.pressedTextColor = 0xFF000000; Keystrokes.borderColor = 0x40FFFFFF; Keystrokes.showMouse = true; Keystrokes.showSpace = true; Keystrokes.rainbowBorder = false; Keystrokes.animSpeed = 100f; Keystrokes.scaleAnimation = true;
        ScoreBoard.enabled = true;
        ViewmodelChanger.enabled = false;
        VisualRatio.enabled = false;
        VisualRatio.value = 1.78f;
        BorderlessFullscreen.enabled = false;
        Nametags.enabled = false;
        Nametags.showHealth = true;
        Nametags.showPing = true;
        NoHandSway.enabled = false;
        NoFire.enabled = false;
        NoElytraRender.enabled = false;
        HitBox.enabled = false; HitBox.red = 255; HitBox.green = 255; HitBox.blue = 255; HitBox.alpha = 255; HitBox.hitboxSize = 1f;
        HitColor.enabled = false; HitColor.red = 255; HitColor.green = 0; HitColor.blue = 0; HitColor.alpha = 255; HitColor.renderOnHelmet = false; HitColor.renderOnChestplate = false; HitColor.renderOnLeggings = false; HitColor.renderOnBoots = false;
        TotemParticles.enabled = false;
        TotemParticles.color = 0xFFFFAA00;
        ItemScale.enabled = false; ItemScale.useCustomScales = false; ItemScale.globalScale = 1f; ItemScale.selectedItems.clear();
        ClickSound.enabled = false; ClickSound.soundChoice = 3; ClickSound.volume = 85f;
        ChatToggle.enabled = false; ChatToggle.chatHidden = false; ChatToggle.keyCode = GLFW.GLFW_KEY_H;
        Nameprotect.enabled = false; Nameprotect.fakeName = "You";
        UnBoundFOV.enabled = false; UnBoundFOV.value = 90f;
        BindCommand.macros.clear();
    }

    /**
     * The name is normalised first and then resolved inside the viewmodel folder. For example,
     * "pvp" becomes <game>/BGMANAGER/viewmodel/pvp.json, overwriting any existing file with that
     * name.
     */
    public static void saveViewmodelConfigAs(String fileName) throws IOException {
        String name = ensureJsonExtension(fileName);
        Path path = getViewmodelsDir().resolve(name);
        ensureDirs();
        saveViewmodelConfigToPath(path);
    }

    /**
     * Same as saveViewmodelConfigAs, but writes the full config into the game_options folder;
     * "main" becomes <game>/BGMANAGER/game_options/main.json.
     */
    public static void saveModConfigAs(String fileName) throws IOException {
        String name = ensureJsonExtension(fileName);
        Path path = getGameOptionsDir().resolve(name);
        ensureDirs();
        saveModConfigToPath(path);
    }
}
