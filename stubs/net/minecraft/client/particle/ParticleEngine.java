// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.culling.Frustum;

/** The client's particles; each stays where it was spawned until its lifetime ends. */
public class ParticleEngine {
    private final List<Particle> particles = new ArrayList<>();
    private long ticks;

    public void add(double x, double y, double z, int lifetime) {
        particles.add(new Particle(x, y, z, ticks + lifetime));
    }

    public void tick() {
        ticks++;
        particles.removeIf(particle -> particle.removeAt() <= ticks);
    }

    public void clear() {
        particles.clear();
    }

    /** Counts the particles drawn this frame. */
    public int extract(Frustum frustum) {
        int drawn = 0;
        for (Particle particle : particles) {
            if (frustum.pointInFrustum(particle.x(), particle.y(), particle.z())) {
                drawn++;
            }
        }
        return drawn;
    }

    private record Particle(double x, double y, double z, long removeAt) {
    }
}
