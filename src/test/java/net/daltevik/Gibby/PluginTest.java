/*
 * Checks start-up, the help, the instructions and /gibby reload on a host started by ServerTest.
 * The first test also starts a second Host on the same folder, so the config.yml written by the
 * first start is found rather than created.
 */
package net.daltevik.Gibby;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import standin.Host;

/** Enabling, the help, the instructions and reloading config.yml. */
public class PluginTest extends ServerTest {

	@Test
	public void enableWritesTheConfigOnceAndStartsMetrics() throws Exception {
		// start with no settings writes no config.yml, so the plug-in is expected to create it.
		String enabled = String.join("\n", start());
		has(enabled, "[Gibby] config.yml not found, creating...", "[Gibby] config.yml found and loaded!", "no statistics are sent");
		assertTrue(new File(folder.getRoot(), "Gibby/config.yml").exists());
		String again = String.join("\n", new Host(new File("target/classes"), folder.getRoot()).flush());
		lacks(again, "creating");
		has(again, "config.yml found and loaded!");
	}

	@Test
	public void helpListsWhatTheSenderMayUseOrRefuses() throws Exception {
		start();
		has(run("join Steve op", "Steve /gibby"), "[Steve] &8--- &2Gibby Help &8---", "..setspawns", "/gibstick", "/gib [player]");
		String refused = run("join Alex", "Alex /gibby");
		// A player without the permission gets a refusal and no help lines.
		has(refused, "[Alex] &cYou don't have permission to use /gibby!");
		lacks(refused, "Help");
		has(run("Alex /gibby info", "Alex /gibby reload"), "[Alex] &cYou don't have permission to use that!\n[Alex] &cYou don't");
	}

	@Test
	public void infoSendsTheInstructions() throws Exception {
		start();
		has(run("/gibby info"), "[console] &8---- &2GibbyGame Instructions &8----", "&8---- &2End of instructions &8----");
	}

	@Test
	public void reloadReadsTheChangedConfig() throws Exception {
		start();
		run("join Steve op");
		game("Steve");
		has(run("Steve /home"), "You cannot use /home whilst in the GibbyGame!");
		File config = new File(folder.getRoot(), "Gibby/config.yml");
		// Swapping the "- home" list entry for "- warp" should, after the reload, let /home
		// through as an unknown command and block /warp.
		write(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).replace("- home", "- warp"));
		has(run("/gibby reload"), "[console] &aConfig reloaded.");
		has(run("Steve /home"), "Unknown command");
		has(run("Steve /warp"), "You cannot use /warp");
	}
}
