/*
 * Each test starts the full client in a child JVM and types lines into its standard input. It then
 * reads the "drawn: " screen lines the client prints, one per typed line. The shared scene is
 * played once before all tests and kept in culled and unculled; every other test runs in a fresh
 * temporary game directory. Tests that set up a config write config/selvira.json before starting
 * the client, and read it back afterwards to check what the mod saved. Every start must exit with
 * status 0, so a crash fails the test with the whole output as its message.
 */
package dev.selvira.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the client with the mod, as the README does, and drives it with typed lines. */
class SelviRaClientTest {
    /** A stone box ahead of the player with a cow sealed in it, and a cow in the open. */
    private static final String COWS = """
        /fill -8 99 -2 8 99 20 stone
        /fill -2 99 12 3 105 17 stone hollow
        /summon cow 0.5 100 14.5
        /summon cow 0.5 100 6.5
        """;

    /**
     * A static TempDir is shared by every test in the class, so f10TogglesCullingAndSavesIt can
     * read the config that the scene run saved.
     */
    @TempDir
    static Path sceneDir;
    /** The screen before and after F10, with a chest, a beacon, smoke and a crack in the box and smoke and a crack in the open. */
    static String culled;
    static String unculled;

    /**
     * Runs once for the class; the screen tests below only compare the two strings stored here.
     */
    @BeforeAll
    static void playScene() throws Exception {
        // Each kind of object is placed once inside the sealed box and once in the open: cow,
        // smoke and a cracked block. The chest and the beacon are the exceptions, and both sit
        // inside the box.
        List<String> screens = screens(start(sceneDir, COWS + """
            /setblock 0 100 15 chest
            /setblock 1 100 15 beacon
            /particle smoke 0.5 101.5 14.5 0.3 0.3 0.3 0 10
            /particle minecraft:smoke 0.5 101.5 6.5 0.3 0.3 0.3 0 10
            /setblock -1 100 14 stone
            break -1 100 14
            /setblock 2 100 8 stone
            break 2 100 8
            wait 2
            key 299
            """));
        // The wait 2 line prints the last screen with culling on; the key 299 line (F10) prints
        // one more screen after the toggle, so that screen is the last.
        culled = screens.get(screens.size() - 2);
        unculled = screens.get(screens.size() - 1);
    }

    @Test
    void firstStartWritesDefaults(@TempDir Path dir) throws Exception {
        // Empty input hits end of input right after the world is created, so only start-up output
        // and the written config are checked.
        assertTrue(start(dir, "").contains("SelviRa initialized"));
        assertTrue(config(dir).contains("\"enabled\": true"));
        assertTrue(config(dir).contains("\"minecraft:beacon\""));
    }

    @Test
    void badValuesAreClampedAndMissingListsRestored(@TempDir Path dir) throws Exception {
        // Each value lies outside its range; the expected file has them pulled to 5, 4.0 and 1000.
        // The absent lists are filled from defaults such as minecraft:wither.
        writeConfig(dir, "{\"checkIntervalMs\": 0, \"aabbInflate\": 9, \"stepBudgetPerFrame\": 10}");
        // Two presses put enabled back to its loaded value, so only clamping shows in the saved
        // file.
        start(dir, "key 299\nkey 299\n"); // each toggle saves what was loaded
        String saved = config(dir);
        assertTrue(saved.contains("\"checkIntervalMs\": 5,"), saved);
        assertTrue(saved.contains("\"aabbInflate\": 4.0,"), saved);
        assertTrue(saved.contains("\"stepBudgetPerFrame\": 1000,"), saved);
        assertTrue(saved.contains("\"minecraft:wither\""), saved);
    }

    @Test
    void emptyFileIsFilledButUnreadableFileIsKept(@TempDir Path dir) throws Exception {
        writeConfig(dir, "");
        start(dir, "");
        assertTrue(config(dir).contains("\"enabled\": true"));
        // This JSON lacks its closing brace. The defaults must be used, so the sealed cow is still
        // culled (E: 2/3, not 3/3 as with cullEntities off), and the file must stay byte for byte.
        writeConfig(dir, "{\"cullEntities\": false,\n\"checkIntervalMs\": 50\n");
        assertTrue(last(start(dir, COWS)).contains(" | E: 2/3 | "), "defaults are used");
        assertEquals("{\"cullEntities\": false,\n\"checkIntervalMs\": 50\n", config(dir));
    }

    @Test
    void f10TogglesCullingAndSavesIt() throws Exception {
        assertTrue(unculled.endsWith(" | SelviRa: off | overlay: SelviRa: OFF"), unculled);
        assertTrue(config(sceneDir).contains("\"enabled\": false"));
    }

    @Test
    void toggleKeyCanBeRebound(@TempDir Path dir) throws Exception {
        // key.selvira.toggle is the mod's binding name; after binding it to 290, pressing 290
        // alone must turn culling off.
        assertTrue(last(start(dir, "bind key.selvira.toggle 290\nkey 290\n")).endsWith(" | overlay: SelviRa: OFF"));
    }

    @Test
    void hiddenEntitiesAreNotDrawn() {
        assertDrawn("2 entities", "3 entities");
    }

    @Test
    void hiddenBlockEntitiesAreNotDrawnButTheBeaconIs() {
        // The chest and the beacon are both in the box, yet only one is dropped; the default
        // config lists minecraft:beacon.
        assertDrawn("1 block entities", "2 block entities");
    }

    @Test
    void hiddenParticlesAreNotDrawn() {
        assertDrawn("10 particles", "20 particles");
    }

    @Test
    void hiddenCracksAreNotDrawn() {
        assertDrawn("1 cracks", "2 cracks");
    }

    @Test
    void debugLineCountsWhatIsHidden() {
        // Each pair is hidden out of counted: 1 of 2 entities, 1 of 1 block entity and 10 of 20
        // particles. E: 2/3 is the game's own drawn-of-total line.
        assertTrue(culled.endsWith(" | E: 2/3 | SelviRa: 1/2 E, 1/1 BE, 10/20 P hidden"), culled);
    }

    @Test
    void configEditsTakeEffectAtTheNextStart(@TempDir Path dir) throws Exception {
        for (String edit : List.of("{\"cullEntities\": false}", "{\"entityWhitelist\": [\"minecraft:cow\"]}")) {
            writeConfig(dir, edit);
            // With culling off or the cow whitelisted nothing is counted, so all three entities
            // (player and two cows) are drawn and every pair is 0/0.
            assertTrue(last(start(dir, COWS)).endsWith(" | E: 3/3 | SelviRa: 0/0 E, 0/0 BE, 0/0 P hidden"), edit);
        }
    }

    @Test
    void glowingNearAndBehindGlassCowsAreDrawn(@TempDir Path dir) throws Exception {
        // Five entities result: the player, the sealed cow, a glowing cow moved into the same box,
        // a cow just past a near wall and a cow inside glass.
        String screen = last(start(dir, COWS.replace("0.5 100 6.5", "0.5 100 14.5 {Glowing:1b}") + """
            /fill -3 99 2 3 104 2 stone
            /summon cow 0.5 100 3.5
            /fill 4 99 -6 6 102 -4 glass hollow
            /summon cow 5.5 100 -4.5
            """));
        // Only one entity may be hidden, so the glowing, near and behind-glass cows must each stay
        // drawn.
        assertTrue(screen.contains(" | E: 4/5 | SelviRa: 1/"), screen);
    }

    @Test
    void gameTestPasses(@TempDir Path dir) throws Exception {
        // The property makes the client run the game tests and exit with the failure count, so
        // start's status check also demands that every test passes.
        assertTrue(start(dir, "", "-Dfabric.client.gametest").contains("Game test SelviRaGameTest passed"));
        assertTrue(Files.exists(dir.resolve("screenshots/selvira-particles.txt")));
    }

    private static void assertDrawn(String whileCulling, String afterF10) {
        // Counts follow "drawn: " or ", ", so "10 particles" cannot match inside "110 particles".
        assertTrue(culled.contains(", " + whileCulling) || culled.startsWith("drawn: " + whileCulling), culled);
        assertTrue(unculled.contains(", " + afterF10) || unculled.startsWith("drawn: " + afterF10), unculled);
    }

    /** Runs the client in the game directory dir, typing the input; it must exit with status 0. */
    private static String start(Path dir, String input, String... jvmArgs) throws Exception {
        // The child uses this JVM and this class path, so the built mod and the stubs are both
        // found.
        List<String> command = new java.util.ArrayList<>(List.of(
            Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path")));
        // Extra arguments precede the main class, so they act as JVM options such as -D
        // properties.
        command.addAll(List.of(jvmArgs));
        command.add("net.fabricmc.loader.impl.Launch");
        // The working directory is the game directory, where the config folder is resolved; stderr
        // is merged so failures show in the output.
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing stdin gives the client end of input, which ends its line loop and lets it exit.
        try (var stdin = process.getOutputStream()) {
            stdin.write(input.getBytes());
        }
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    private static List<String> screens(String output) {
        return output.lines().filter(line -> line.startsWith("drawn: ")).toList();
    }

    private static String last(String output) {
        List<String> screens = screens(output);
        // Needs at least one screen line; with input that prints none, get throws
        // IndexOutOfBoundsException.
        return screens.get(screens.size() - 1);
    }

    private static String config(Path dir) throws Exception {
        return Files.readString(dir.resolve("config/selvira.json"));
    }

    private static void writeConfig(Path dir, String json) throws Exception {
        // The config folder does not exist before the first start, so it is created here.
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/selvira.json"), json);
    }
}
