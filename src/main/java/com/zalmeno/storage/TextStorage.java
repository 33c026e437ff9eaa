/*
 * Holds the on-screen text, its style, a countdown and a stopwatch as mutable static fields that
 * any caller reads and writes directly; ModConfigNeoForge copies them to and from disk. A
 * countdown is stored as an absolute wall-clock end time, and the text is cleared only when
 * tickTimer is polled after that time. Stopwatch time is now minus the start while running, or the
 * frozen total while paused.
 */
package com.zalmeno.storage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 模组存储类。
 */
public class TextStorage {
    /** 当前显示的文字（空字符串表示没有文字） */
    public static String displayText = "";

    /** 文字最大长度 */
    public static final int MAX_LENGTH = 100;

    /** 文字颜色（ARGB 格式） */
    public static int textColor = 0xFFFFFFFF;

    /** 预设颜色表 */
    public static final Map<String, Integer> NAMED_COLORS = new LinkedHashMap<String, Integer>() {
        {
            put("white", 0xFFFFFF);
            put("red", 0xFF5555);
            put("green", 0x55FF55);
            put("blue", 0x5555FF);
            put("yellow", 0xFFFF55);
            put("cyan", 0x55FFFF);
            put("pink", 0xFF55FF);
            put("orange", 0xFFAA00);
            put("gray", 0xAAAAAA);
            put("black", 0x000000);
            put("gold", 0xFFD700);
            put("purple", 0xAA00AA);
        }
    };

    /** 是否显示背景板（半透明黑色矩形） */
    public static boolean showBackground = true;
    /** 背景板颜色（ARGB，默认半透明黑色） */
    public static final int BACKGROUND_COLOR = 0x60000000;
    /** 文字缩放比例（1.0 = 原始大小） */
    public static float textScale = 1.0f;

    /** 显示位置枚举 */
    public enum Position {
        TOP_CENTER, TOP_LEFT, TOP_RIGHT,
        BOTTOM_CENTER, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    public static Position position = Position.TOP_CENTER;

    // ── 计时器与倒计时 ──────────────────────────────────────────
    /** 倒计时结束时间戳（系统毫秒），-1 表示无倒计时 */
    public static long timerEndMs = -1;
    /** 是否显示倒计时 */
    public static boolean showCountdown = false;

    // ── 秒表 ────────────────────────────────────────────────────
    public static boolean stopwatchRunning  = false;
    /** 秒表开始时间戳（毫秒） */
    public static long    stopwatchStartMs  = 0;
    /** 秒表暂停时已累计的毫秒数 */
    public static long    stopwatchFrozenMs = 0;

    // ── 公共方法 ────────────────────────────────────────────────

    /** 设置永久文字（清除任何倒计时） */
    public static void setText(String text) {
        // Whitespace-only input clears the text, and longer input is cut to the first 100
        // characters, so 150 characters keep 100.
        if (text == null || text.isBlank()) {
            displayText = "";
        } else if (text.length() > MAX_LENGTH) {
            displayText = text.substring(0, MAX_LENGTH);
        } else {
            displayText = text;
        }
        // Every plain setText cancels any countdown but leaves showCountdown as it was.
        timerEndMs = -1;
    }

    /**
     * 设置带时间限制的文字。
     * @param text       文字内容
     * @param seconds    时间（秒）
     * @param countdown  true = 显示倒计时
     */
    public static void setText(String text, int seconds, boolean countdown) {
        setText(text);
        // When seconds is zero or less, the text stays permanent because the call above already
        // set timerEndMs to -1; the 1000L makes the multiplication run in long so a large seconds
        // value cannot overflow int.
        if (seconds > 0) {
            timerEndMs    = System.currentTimeMillis() + (seconds * 1000L);
            showCountdown = countdown;
        }
    }

    /** 清除文字与倒计时 */
    public static void clear() {
        displayText = "";
        timerEndMs  = -1;
        showCountdown = false;
    }

    /** 是否有文字显示 */
    public static boolean hasText() {
        return !displayText.isEmpty();
    }

    /** 检查倒计时是否到期，到期则清除 */
    public static void tickTimer() {
        // The greater-than-zero check skips the -1 "no countdown" marker.
        if (timerEndMs > 0 && System.currentTimeMillis() >= timerEndMs) {
            clear();
        }
    }

    /** 剩余秒数（向上取整），无倒计时返回 0 */
    public static int getSecondsLeft() {
        if (timerEndMs <= 0) return 0;
        long remaining = timerEndMs - System.currentTimeMillis();
        // Adding 999 rounds up: 1500 ms left gives 2, 1 ms gives 1, and -500 gives 0; larger
        // negatives divide to -1 or less and are clamped to 0.
        return (int) Math.max(0, (remaining + 999) / 1000);
    }

    // ── 秒表控制 ─────────────────────────────────────────────────
    public static void startStopwatch() {
        // Resuming moves the start back by the frozen amount so now minus start continues from it:
        // frozen 5000 at now 20000 gives start 15000. Calling this while already running takes the
        // else branch and restarts from zero.
        if (stopwatchFrozenMs > 0 && !stopwatchRunning) {
            stopwatchStartMs = System.currentTimeMillis() - stopwatchFrozenMs;
        } else {
            stopwatchStartMs  = System.currentTimeMillis();
            stopwatchFrozenMs = 0;
        }
        stopwatchRunning = true;
    }

    public static void stopStopwatch() {
        if (stopwatchRunning) {
            // Stores the elapsed total so that display and resume no longer depend on the start
            // time.
            stopwatchFrozenMs = System.currentTimeMillis() - stopwatchStartMs;
            stopwatchRunning  = false;
        }
    }

    public static void resetStopwatch() {
        stopwatchRunning  = false;
        stopwatchStartMs  = 0;
        stopwatchFrozenMs = 0;
    }

    public static boolean hasStopwatch() {
        // A stopwatch paused at exactly 0 ms counts as having none.
        return stopwatchRunning || stopwatchFrozenMs > 0;
    }

    /** 返回格式 MM:SS.s（分钟:秒.十分之一秒） */
    public static String getStopwatchString() {
        // Minutes are not capped, so the first field grows past two digits after 99 minutes; for
        // example, elapsed 125430 gives 2 min, 5 s and 4 tenths, shown as "02:05.4".
        long elapsed = stopwatchRunning
                ? System.currentTimeMillis() - stopwatchStartMs
                : stopwatchFrozenMs;
        long m   = elapsed / 60_000;
        long s   = (elapsed % 60_000) / 1_000;
        long ms  = (elapsed % 1_000) / 100;
        return String.format("%02d:%02d.%d", m, s, ms);
    }
}
