// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client;

/** Where the camera stands: at the eyes, or this many blocks along the look (negative is behind). */
public enum CameraType {
    FIRST_PERSON(0), THIRD_PERSON_BACK(-4), THIRD_PERSON_FRONT(4);

    final double distance;

    CameraType(double distance) {
        this.distance = distance;
    }
}
