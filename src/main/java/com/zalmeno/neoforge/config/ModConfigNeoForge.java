/*
 * Keeps display settings in one global JSON file and the text and stopwatch state in one JSON file
 * per world, both under the config directory, by copying values between TextStorage's static
 * fields and two in-memory data holders. onWorldJoin sets the sanitized world key, loads the
 * global file and then the world file, and pushes both into TextStorage. Until it runs, and again
 * after onWorldLeave, the key is null, so per-world loads and saves do nothing. Read failures fall
 * back to defaults, and write failures are only logged, so no I/O error reaches the caller.
 */
package com.zalmeno.neoforge.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalmeno.storage.TextStorage;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * NeoForge config: global settings plus per-world text and stopwatch state.
 */
public class ModConfigNeoForge {

    /**
     * Pretty printing keeps the written files readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR    = FMLPaths.CONFIGDIR.get().resolve("screentextmod");
    private static final Path GLOBAL_PATH   = CONFIG_DIR.resolve("global.json");
    private static final Path WORLDS_DIR    = CONFIG_DIR.resolve("worlds");

    /**
     * Null means no world is active, and loadWorld and saveWorld check for it.
     */
    private static String currentWorldKey = null;

    /**
     * Gson creates these through the implicit no-arg constructor, so a field missing from the JSON
     * keeps its default here; position is stored as an enum constant name and parsed in
     * applyToStorage.
     */
    public static class GlobalData {
        public boolean saveText      = true;
        public boolean saveStopwatch = true;
        public int   textColor       = 0xFFFFFFFF;
        public float textScale       = 1.0f;
        public boolean showBackground = true;
        public String  position      = "TOP_CENTER";
    }

    /**
     * A timerEndMs of -1 matches TextStorage's "no countdown" marker.
     */
    public static class WorldData {
        public String  displayText      = "";
        public long    timerEndMs       = -1;
        public boolean showCountdown    = false;
        public boolean stopwatchRunning = false;
        public long    stopwatchFrozenMs = 0;
        public long    stopwatchStartMs  = 0;
    }

    /**
     * Loads replace these objects wholesale rather than updating their fields.
     */
    private static GlobalData global = new GlobalData();
    private static WorldData  world  = new WorldData();

    /**
     * Global must load before the world file is applied, because its saveText and saveStopwatch
     * flags decide which world fields applyToStorage copies.
     */
    public static void onWorldJoin(String worldKey) {
        currentWorldKey = sanitizeKey(worldKey);
        loadGlobal();
        loadWorld();
        applyToStorage();
    }

    /**
     * Clearing disabled categories keeps the next world from inheriting them; saveWorld skips
     * those categories anyway, so the world file keeps its earlier values.
     */
    public static void onWorldLeave() {
        if (!global.saveText)      TextStorage.clear();
        if (!global.saveStopwatch) TextStorage.resetStopwatch();
        saveGlobal();
        saveWorld();
        currentWorldKey = null;
    }

    /**
     * When the file is missing, saveGlobal writes it, but it first copies TextStorage's current
     * display fields, so the file holds those values rather than pure defaults; an empty file
     * makes Gson return null and the old object is kept.
     */
    public static void loadGlobal() {
        try { Files.createDirectories(CONFIG_DIR); } catch (Exception ignored) {}
        if (!GLOBAL_PATH.toFile().exists()) { global = new GlobalData(); saveGlobal(); return; }
        try (Reader r = new FileReader(GLOBAL_PATH.toFile())) {
            GlobalData loaded = GSON.fromJson(r, GlobalData.class);
            if (loaded != null) global = loaded;
        } catch (Exception e) { global = new GlobalData(); }
    }

    /**
     * A missing world file is not created here; the first saveWorld creates it.
     */
    private static void loadWorld() {
        if (currentWorldKey == null) return;
        try { Files.createDirectories(WORLDS_DIR); } catch (Exception ignored) {}
        Path path = WORLDS_DIR.resolve(currentWorldKey + ".json");
        if (!path.toFile().exists()) { world = new WorldData(); return; }
        try (Reader r = new FileReader(path.toFile())) {
            WorldData loaded = GSON.fromJson(r, WorldData.class);
            if (loaded != null) world = loaded;
        } catch (Exception e) { world = new WorldData(); }
    }

    /**
     * Snapshotting TextStorage first means any call, including the flag setters below, also saves
     * the current color, scale, background and position.
     */
    public static void saveGlobal() {
        global.textColor      = TextStorage.textColor;
        global.textScale      = TextStorage.textScale;
        global.showBackground = TextStorage.showBackground;
        global.position       = TextStorage.position.name();
        try { Files.createDirectories(CONFIG_DIR); } catch (Exception ignored) {}
        try (Writer w = new FileWriter(GLOBAL_PATH.toFile())) { GSON.toJson(global, w); }
        catch (Exception e) { System.err.println("[ScreenTextMod] Failed to save global: " + e.getMessage()); }
    }

    /**
     * Only categories enabled in global are refreshed from TextStorage; disabled ones are written
     * back unchanged from the last load.
     */
    public static void saveWorld() {
        if (currentWorldKey == null) return;
        if (global.saveText) {
            world.displayText   = TextStorage.displayText;
            world.timerEndMs    = TextStorage.timerEndMs;
            world.showCountdown = TextStorage.showCountdown;
        }
        if (global.saveStopwatch) {
            world.stopwatchRunning  = TextStorage.stopwatchRunning;
            world.stopwatchFrozenMs = TextStorage.stopwatchFrozenMs;
            world.stopwatchStartMs  = TextStorage.stopwatchStartMs;
        }
        try { Files.createDirectories(WORLDS_DIR); } catch (Exception ignored) {}
        Path path = WORLDS_DIR.resolve(currentWorldKey + ".json");
        try (Writer w = new FileWriter(path.toFile())) { GSON.toJson(world, w); }
        catch (Exception e) { System.err.println("[ScreenTextMod] Failed to save world: " + e.getMessage()); }
    }

    public static void save() { saveGlobal(); saveWorld(); }

    /**
     * valueOf throws for an unknown or null name, and both cases fall back to TOP_CENTER.
     */
    private static void applyToStorage() {
        TextStorage.textColor      = global.textColor;
        TextStorage.textScale      = global.textScale;
        TextStorage.showBackground = global.showBackground;
        try { TextStorage.position = TextStorage.Position.valueOf(global.position); }
        catch (Exception e) { TextStorage.position = TextStorage.Position.TOP_CENTER; }
        if (global.saveText) {
            TextStorage.displayText   = world.displayText != null ? world.displayText : "";
            TextStorage.showCountdown = world.showCountdown;
            TextStorage.timerEndMs    = world.timerEndMs;
        }
        if (global.saveStopwatch) {
            TextStorage.stopwatchFrozenMs = world.stopwatchFrozenMs;
            TextStorage.stopwatchStartMs  = world.stopwatchStartMs;
            // The stopwatch always comes back paused, so startStopwatch resumes it from the
            // restored frozen milliseconds.
            TextStorage.stopwatchRunning  = false;
        }
    }

    /**
     * Every character outside letters, digits, underscore, hyphen and dot becomes an underscore,
     * so "My World!" yields the file name "My_World_.json".
     */
    private static String sanitizeKey(String key) { return key.replaceAll("[^a-zA-Z0-9_\\-.]", "_"); }

    public static boolean isSaveText()      { return global.saveText; }
    public static boolean isSaveStopwatch() { return global.saveStopwatch; }
    /**
     * Both setters persist at once, so a flag change survives a crash before the world is left.
     */
    public static void setSaveText(boolean v)      { global.saveText = v; saveGlobal(); }
    public static void setSaveStopwatch(boolean v) { global.saveStopwatch = v; saveGlobal(); }
}
