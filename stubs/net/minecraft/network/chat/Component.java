// Stand-in for Minecraft's Component: a chat text, plain or taken from ScreenTextMod's English lang file.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Component {
    private static final Map<String, String> LANGUAGE = new Gson().fromJson(new InputStreamReader(
            Component.class.getResourceAsStream("/assets/screentextmod/lang/en_us.json"), StandardCharsets.UTF_8),
            new TypeToken<Map<String, String>>() {}.getType());

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /** The lang file's text for key, each %s filled by the next argument; an unknown key shows the key. */
    public static Component translatable(String key, Object... args) {
        return new Component(String.format(LANGUAGE.getOrDefault(key, key), args));
    }

    public String getString() {
        return text;
    }
}
