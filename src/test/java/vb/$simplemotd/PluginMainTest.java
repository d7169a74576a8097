/*
 * Runs the SimpleMotd plugin end to end on a console-driven Server. Each test loads the plugin
 * into a fresh temporary plugins folder with System.out captured, sends console lines through
 * run() and compares what was printed. Config changes are text replacements in the config.yml that
 * loading wrote, followed by motd reload. The last test calls the plugin's static helpers
 * directly.
 */
package vb.$simplemotd;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginMainTest {
    /**
     * A new folder for each test, so every test starts without a config.
     */
    @TempDir File plugins;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final PrintStream console = System.out;
    Server server;
    Path config;
    @BeforeEach
    void start() throws Exception {
        // Autoflush puts each println in the buffer at once.
        System.setOut(new PrintStream(out, true));
        server = new Server();
        server.load(getClass().getClassLoader(), plugins);
        config = plugins.toPath().resolve("SimpleMotd/config.yml");
        // The update check runs on its own thread through the scheduler. Polling for its message
        // up to 100 times at 100 ms, 10 s in all, keeps that late output out of later run()
        // results.
        if (Files.readString(config).contains("check-updates: true"))
            for (int i = 0; i < 100 && !out.toString().contains("updates"); i++) Thread.sleep(100);
    }
    @AfterEach
    void restore() {
        System.setOut(console);
    }
    String run(String... lines) {
        out.reset();
        for (String line : lines) server.command(line);
        return out.toString();
    }
    String reloadWith(String from, String to) throws Exception {
        Files.writeString(config, Files.readString(config).replace(from, to));
        return run("motd reload");
    }
    @Test
    void enableWritesConfigOnceAndLooksForUpdates() throws Exception {
        assertTrue(out.toString().contains("Plugin Enabled!"));
        assertTrue(out.toString().contains("Cannot look for updates"));
        Files.writeString(config, "check-updates: false\n");
        // Loading again over an existing file must leave that file untouched.
        start();
        assertEquals("check-updates: false\n", Files.readString(config));
    }
    @Test
    void reloadReadsTheEditedFile() throws Exception {
        assertEquals("§aEdited\n", reloadWith("SimpleMotd reloaded.", "Edited"));
    }
    @Test
    void motdGuardsUsageAndPermission() {
        assertEquals("§cUsage: /motd reload\n".repeat(2), run("motd help", "motd"));
        // A player other than the console holds no permission, and its messages are prefixed with
        // its name in brackets.
        assertEquals("[Steve] §cYou do not have permission to do that.\n", run("as Steve motd reload"));
    }
    @Test
    void pingShowsConfiguredMotdAndMaxPlayers() throws Exception {
        assertEquals("§6Welcome to the server! (100 max players)\n", run("ping"));
        // 20.9 gives 20, so the value is cut to an int, not rounded.
        reloadWith("max-p: 100", "max-p: 20.9");
        assertEquals("§6Welcome to the server! (20 max players)\n", run("ping"));
        reloadWith("Enabled: true", "Enabled: false");
        assertEquals("A Minecraft Server (20 max players)\n", run("ping"));
    }
    @Test
    void joinGreetsThePlayerByName() throws Exception {
        assertEquals("[Alex] §eWelcome, Alex!\n", run("join Alex"));
        // Every true directly before an indented Message key becomes false, which silences the
        // join greeting.
        reloadWith("true\n  Message", "false\n  Message");
        assertEquals("", run("join Alex"));
    }
    @Test
    void tabCompletesOnlyTheBareCommand() {
        assertEquals("[reload, help]\n[]\n", run("tab /motd ", "tab /motd r"));
    }
    @Test
    void stopDisables() {
        assertTrue(run("stop").contains("Plugin Disabled!"));
    }
    @Test
    void createResourceFileNeverOverwrites() throws Exception {
        Path file = plugins.toPath().resolve("SimpleMotd/plugin.yml");
        PluginMain.createResourceFile("plugin.yml");
        assertTrue(Files.readString(file).contains("main: vb.$simplemotd.PluginMain"));
        Files.writeString(file, "edited");
        PluginMain.createResourceFile("plugin.yml");
        assertEquals("edited", Files.readString(file));
    }
    @Test
    void helperRules() {
        // Index 1 of a one-element array gives null rather than throwing.
        assertNull(PluginMain.getCommandArg(new String[] {"a"}, 1));
        // Two nulls are unequal, numbers compare by value across types, and the string "1" does
        // not equal the number 1.
        assertFalse(PluginMain.checkEquals(null, null));
        assertTrue(PluginMain.checkEquals(1, 1.0));
        assertFalse(PluginMain.checkEquals("1", 1));
        assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
        assertEquals(List.of("a"), PluginMain.createList(List.of("a").iterator()));
        assertEquals(List.of("a"), PluginMain.createList("a"));
    }
}
