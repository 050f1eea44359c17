// Stand-in for Minecraft, written from SelviRa's calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /** What a key code names: a keyboard key (GLFW code) or a mouse button. */
    public enum Type { KEYSYM, MOUSE }
}
