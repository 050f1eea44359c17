package dev.selvira.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * User-editable settings, stored as JSON in config/selvira.json.
 */
public class SelviRaConfig {
    /**
     * Pretty printing keeps the file hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;
    public boolean cullEntities = true;
    public boolean cullBlockEntities = true;
    /** Cull particles that are hidden behind solid blocks. */
    public boolean cullParticles = true;
    /** Cull block-breaking effects on blocks that are hidden behind solid blocks. */
    public boolean cullBlockBreaking = true;
    /**
     * Minimum time between re-traces of one entity or block entity, clamped to 5..1000. The engine
     * adds up to 15 ms of jitter.
     */
    public int checkIntervalMs = 35;
    /** Re-check interval for particle cells. */
    public int particleCheckIntervalMs = 75;
    /** Particles in cells within this many blocks of the camera are never culled. */
    public double particleMinCullDistance = 2.0;
    /**
     * Measured to the nearest point of the inflated box. Targets nearer than this, or farther than
     * maxCullDistance, are always shown.
     */
    public double minCullDistance = 4.0;
    public double maxCullDistance = 256.0;
    /**
     * Grows the box on every side and is clamped to 0..4. With 0.5, a block entity's 1x1x1 cell
     * becomes 2x2x2.
     */
    public double aabbInflate = 0.5;
    /**
     * Cubes walked across all traces within one 1/60 s window. Once it is reached, previous
     * answers are held. Minimum 1000.
     */
    public int stepBudgetPerFrame = 60_000;
    public boolean debugOverlay = true;
    /**
     * Entries are registry ids such as "minecraft:wither"; matching types are never culled.
     */
    public List<String> entityWhitelist = defaultEntityWhitelist();
    public List<String> blockEntityWhitelist = defaultBlockEntityWhitelist();

    private static List<String> defaultEntityWhitelist() {
        List<String> list = new ArrayList<>();
        list.add("minecraft:ender_dragon");
        list.add("minecraft:wither");
        list.add("minecraft:end_crystal");
        list.add("minecraft:fishing_bobber");
        list.add("minecraft:leash_knot");
        return list;
    }

    private static List<String> defaultBlockEntityWhitelist() {
        List<String> list = new ArrayList<>();
        list.add("minecraft:beacon");
        return list;
    }

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("selvira.json");
    }

    public static SelviRaConfig load() {
        Path path = path();
        if (Files.exists(path)) {
            try {
                // Gson yields null for an empty file. That case falls through to defaults; a parse
                // or read failure uses defaults but leaves the file for the user to fix.
                SelviRaConfig cfg = GSON.fromJson(Files.readString(path), SelviRaConfig.class);
                if (cfg != null) {
                    cfg.sanitize();
                    return cfg;
                }
            } catch (Exception e) {
                SelviRaClient.LOGGER.warn("Could not read {}, using defaults", path, e);
                return new SelviRaConfig();
            }
        }
        SelviRaConfig cfg = new SelviRaConfig();
        // Writes defaults so the file exists, which fills an empty file.
        cfg.save();
        return cfg;
    }

    /** Clamps values Gson may have left absent (null whitelists) or nonsensical. */
    public void sanitize() {
        checkIntervalMs = Math.max(5, Math.min(1000, checkIntervalMs));
        particleCheckIntervalMs = Math.max(5, Math.min(1000, particleCheckIntervalMs));
        particleMinCullDistance = Math.max(0, particleMinCullDistance);
        minCullDistance = Math.max(0, minCullDistance);
        // Must follow the minCullDistance clamp so the range stays non-empty.
        maxCullDistance = Math.max(minCullDistance, maxCullDistance);
        aabbInflate = Math.max(0, Math.min(4, aabbInflate));
        stepBudgetPerFrame = Math.max(1000, stepBudgetPerFrame);
        // Only a missing list reverts to defaults; an explicit empty list is kept.
        if (entityWhitelist == null) {
            entityWhitelist = defaultEntityWhitelist();
        }
        if (blockEntityWhitelist == null) {
            blockEntityWhitelist = defaultBlockEntityWhitelist();
        }
    }

    public void save() {
        try {
            Files.createDirectories(path().getParent());
            Files.writeString(path(), GSON.toJson(this));
        } catch (IOException e) {
            SelviRaClient.LOGGER.warn("Could not save config", e);
        }
    }
}
