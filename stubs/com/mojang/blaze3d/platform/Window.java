// Stand-in for Minecraft's game window: a fixed screen of 640 x 360 scaled pixels.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 640;
    }

    public int getGuiScaledHeight() {
        return 360;
    }
}
