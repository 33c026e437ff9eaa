package com.zalmeno;

import com.mojang.brigadier.CommandDispatcher;
import com.zalmeno.command.STextCommand;
import com.zalmeno.storage.TextStorage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;

/** Each test starts with TextStorage's defaults, no config folder, and the mod loaded by the launcher into world "Test". */
abstract class GameTest {
    /**
     * TextStorage keeps its state in static fields, which outlive a test in the same JVM, so each
     * one a test may change is set back here.
     */
    static final Path CONFIG = Path.of("config", "screentextmod");
    final List<String> out = new ArrayList<>();
    final List<ServerPlayer> synced = new ArrayList<>();

    @BeforeEach
    void startGame() throws IOException {
        TextStorage.clear();
        TextStorage.resetStopwatch();
        TextStorage.textColor = 0xFFFFFFFF;
        TextStorage.textScale = 1.0f;
        TextStorage.showBackground = true;
        TextStorage.position = TextStorage.Position.TOP_CENTER;
        if (Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                // Deepest paths come first because File.delete fails on a folder that still holds
                // files.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Main.output = out::add;
        Main.start("--quickPlaySingleplayer", "Test");
    }

    /** Types a chat line as the player; returns the chat and HUD lines that follow it. */
    List<String> type(String line) {
        out.clear();
        Main.type(line);
        // This is a copy, so the next type call clearing out does not change a list a test still
        // holds.
        return List.copyOf(out);
    }

    /** STextCommand's commands on a dispatcher of their own, each sync call going to synced. */
    CommandDispatcher<CommandSourceStack> commonCommands() {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        STextCommand.register(dispatcher);
        STextCommand.syncCallback = synced::add;
        return dispatcher;
    }

    static String read(String file) throws IOException {
        return Files.readString(CONFIG.resolve(file));
    }
}
