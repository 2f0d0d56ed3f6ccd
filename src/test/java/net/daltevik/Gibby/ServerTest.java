package net.daltevik.Gibby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.Host;

/**
 * Starts the stand-in server on the built plug-in, with a fresh data folder, and types console
 * lines into it.
 */
public abstract class ServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Host host;

	/** Starts the server; each setting ("key: value") replaces that line of the default config.yml. */
	protected List<String> start(String... settings) throws Exception {
		String config = new String(Files.readAllBytes(Paths.get("target/classes/config.yml")), StandardCharsets.UTF_8);
		for (String setting : settings) config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
		if (settings.length > 0) write(config);
		host = new Host(new File("target/classes"), folder.getRoot());
		return host.flush();
	}

	protected void write(String config) throws Exception {
		new File(folder.getRoot(), "Gibby").mkdirs();
		Files.write(new File(folder.getRoot(), "Gibby/config.yml").toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the lines and returns all they printed, a line each. */
	protected String run(String... lines) {
		StringBuilder printed = new StringBuilder();
		for (String line : lines) {
			for (String out : host.run(line)) printed.append(out).append('\n');
		}
		return printed.toString();
	}

	/** Steve (an op) sets one spawn point at the spawn; the named players join the game. */
	protected void game(String... players) {
		run("Steve /gibby setspawns", "Steve sneak", "Steve sneak", "Steve /gibby setspawns");
		for (String player : players) run("/gibby add " + player);
	}

	protected static void has(String printed, String... expected) {
		for (String text : expected) assertTrue("missing «" + text + "» in:\n" + printed, printed.contains(text));
	}

	protected static void lacks(String printed, String... unexpected) {
		for (String text : unexpected) assertFalse("unexpected «" + text + "» in:\n" + printed, printed.contains(text));
	}
}
