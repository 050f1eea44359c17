// Stand-in for Fabric API, written from SelviRa's calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** Lists the mapping in the controls, where it can be rebound. */
    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        Minecraft.getInstance().options.keyMappings.add(mapping);
        return mapping;
    }
}
