package com.zalmeno.neoforge;

import com.zalmeno.ScreenTextMod;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

// NeoForge entry point.

@Mod(ScreenTextMod.MOD_ID)
public class ScreenTextModNeoForge {

    public ScreenTextModNeoForge(IEventBus modEventBus) {
        // Common setup runs when NeoForge constructs the mod, before client handlers are
        // registered.
        ScreenTextMod.init();

        // Client-side events are registered on the NeoForge event bus.
        NeoForge.EVENT_BUS.register(ScreenTextClientNeoForge.class);
    }
}
