// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.server;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Runs commands against the client's world, which it shares. */
public class MinecraftServer {
    private final Minecraft client;
    private final Random random = new Random(0);

    public MinecraftServer(Minecraft client) {
        this.client = client;
    }

    /** Runs a command without its slash; a bad one throws with the message the player sees. */
    public void runCommand(String command) {
        // This handles only the command names below and reads plain numbers, so relative
        // coordinates such as ~ fail to parse; Minecraft parses commands with Brigadier and
        // accepts ~ and ^ positions.
        String[] args = command.trim().split(" +");
        Level level = client.level;
        Entity player = client.player;
        switch (args[0]) {
            case "gamemode", "difficulty" -> { } // accepted; nothing here depends on them
            case "setblock" -> level.setBlock(pos(args, 1), lookup(BuiltInRegistries.BLOCK, args[4], "block"));
            case "fill" -> fill(level, pos(args, 1), pos(args, 4), lookup(BuiltInRegistries.BLOCK, args[7], "block"),
                args.length > 8 && args[8].equals("hollow"));
            case "summon" -> {
                Entity entity = new Entity(lookup(BuiltInRegistries.ENTITY_TYPE, args[1], "entity"), level,
                    number(args[2]), number(args[3]), number(args[4]));
                entity.setGlowing(args.length > 5 && args[5].contains("Glowing:1b"));
                level.addEntity(entity);
            }
            case "tp" -> player.moveTo(number(args[2]), number(args[3]), number(args[4]),
                args.length > 5 ? (float) number(args[5]) : player.getYRot(),
                args.length > 6 ? (float) number(args[6]) : player.getXRot());
            case "particle" -> {
                // The particle registry here maps an id to a lifetime in ticks, not to a particle
                // type as in Minecraft, and the speed argument, args[8], is never read.
                int lifetime = lookup(BuiltInRegistries.PARTICLE_TYPE, args[1], "particle");
                for (int i = Integer.parseInt(args[9]); i > 0; i--) {
                    client.particleEngine.add(number(args[2]) + random.nextGaussian() * number(args[5]),
                        number(args[3]) + random.nextGaussian() * number(args[6]),
                        number(args[4]) + random.nextGaussian() * number(args[7]), lifetime);
                }
            }
            default -> throw new IllegalArgumentException("Unknown command: " + args[0]);
        }
    }

    /** Fills the box between two corners; hollow leaves air inside its shell. */
    private static void fill(Level level, BlockPos from, BlockPos to, BlockState block, boolean hollow) {
        int minX = Math.min(from.getX(), to.getX()), maxX = Math.max(from.getX(), to.getX());
        int minY = Math.min(from.getY(), to.getY()), maxY = Math.max(from.getY(), to.getY());
        int minZ = Math.min(from.getZ(), to.getZ()), maxZ = Math.max(from.getZ(), to.getZ());
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    boolean shell = x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ;
                    level.setBlock(new BlockPos(x, y, z), !hollow || shell ? block : Level.AIR);
                }
            }
        }
    }

    private static <T> T lookup(Registry<T> registry, String id, String kind) {
        T value = registry.getValue(Identifier.parse(id));
        if (value == null) {
            throw new IllegalArgumentException("Unknown " + kind + ": " + id);
        }
        return value;
    }

    public static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private static double number(String arg) {
        return Double.parseDouble(arg);
    }
}
