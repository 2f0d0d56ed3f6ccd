// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called once by the host before onEnable. */
	public final void initialize(Server server, File dataFolder, Logger logger) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.logger = logger;
	}

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	/** A file packed in the plug-in's jar, or null. */
	public InputStream getResource(String filename) {
		try {
			URL url = ((URLClassLoader) getClass().getClassLoader()).findResource(filename);
			return url == null ? null : url.openStream();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/** The values of config.yml in the data folder over the defaults of the jar's config.yml. */
	public void reloadConfig() {
		// Jar defaults become plain values here, while Bukkit keeps them apart as the
		// configuration's defaults.
		config = new FileConfiguration() {};
		File file = new File(dataFolder, "config.yml");
		try (InputStream defaults = getResource("config.yml");
				InputStream saved = file.exists() ? new FileInputStream(file) : null) {
			for (InputStream in : new InputStream[] {defaults, saved}) {
				Map<String, Object> values = in == null ? null : new Yaml().<Map<String, Object>>load(in);
				if (values != null) values.forEach(config::set);
			}
		} catch (IOException e) {
			// Bukkit's config loading logs a read error and goes on, but here the error is thrown.
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) return;
		try (InputStream in = getResource("config.yml")) {
			dataFolder.mkdirs();
			// With no config.yml in the jar, this throws NullPointerException, where Bukkit throws
			// IllegalArgumentException.
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
