/*
 * Loads the saved settings through the engine and registers a toggle key. Then, at the end of each
 * client tick, it drains that key's queued presses. Each press flips the engine's enabled flag,
 * which the engine saves, and shows ON or OFF on the HUD.
 */
package dev.selvira.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelviRaClient implements ClientModInitializer {
    public static final String MOD_ID = "selvira";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static KeyMapping toggleKey;

    @Override
    public void onInitializeClient() {
        // Runs before the tick handler is registered, so CONFIG and the whitelist sets are already
        // built when any cull query or toggle happens.
        SelviRaEngine.loadConfig();

        KeyMapping.Category category = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, "main"));
        toggleKey = KeyBindingHelper.registerKeyBinding(new KeyMapping("key.selvira.toggle",
            InputConstants.Type.KEYSYM, 299, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until no clicks remain, so two presses queued in one tick toggle twice and end
            // back in the original state.
            while (toggleKey.consumeClick()) {
                boolean enabled = SelviRaEngine.toggle();
                client.gui.hud.setOverlayMessage(
                    Component.literal(enabled ? "SelviRa: ON" : "SelviRa: OFF"), false);
                LOGGER.info("SelviRa toggled {}", enabled ? "on" : "off");
            }
        });

        LOGGER.info("SelviRa initialized — hidden entities and block entities will not be rendered");
    }
}
