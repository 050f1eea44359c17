// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Gui {
    public final Hud hud = new Hud();

    public static class Hud {
        private static final int OVERLAY_TICKS = 60;

        private Component overlayMessage;
        private int overlayTicks;

        /** Shows the message above the hotbar for three seconds. */
        public void setOverlayMessage(Component message, boolean animateColor) {
            overlayMessage = message;
            overlayTicks = OVERLAY_TICKS;
        }

        public void tick() {
            if (overlayTicks > 0 && --overlayTicks == 0) {
                overlayMessage = null;
            }
        }

        /** Null while none shows. */
        public Component overlayMessage() {
            return overlayMessage;
        }
    }
}
