// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** The key bindings listed in the controls screen. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Integer> fov() {
        return fov;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    /** Rebinds a listed mapping, as the controls screen does. */
    public void bind(String name, int key) {
        keyMappings.stream().filter(mapping -> mapping.getName().equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No key binding in the controls: " + name)).setKey(key);
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
