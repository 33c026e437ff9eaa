package com.zalmeno;

/**
 * ScreenTextMod - 画面中央にテキストを表示するMod
 *
 * コマンド:
 *   /stext <メッセージ>        → テキストを表示
 *   /stext                    → テキストをクリア
 *   /stimer <秒>              → 経過時間を計測して表示 (例: /stimer 10)
 *   /stimer off               → タイマーを解除
 *   /scolor <名前 or RRGGBB>  → 文字色を変更
 *   /scolor reset             → 白に戻す
 */
public class ScreenTextMod {
    /**
     * Matches the prefix of the translation keys, such as command.screentextmod.stext.set.
     */
    public static final String MOD_ID = "screentextmod";
    public static final String MOD_NAME = "ScreenTextMod";

    public static void init() {
        System.out.println("[ScreenTextMod] Loaded! Use /stext <text>");
    }
}
