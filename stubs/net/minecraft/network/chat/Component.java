// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.network.chat;

/** Text shown to the player. */
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
