// Stand-in (stubs/) for the plug-in statistics client, whose service can't be had here: it sends nothing.
package net.daltevik.Gibby;

import java.io.IOException;

import org.bukkit.plugin.Plugin;

public class Metrics {
	private final Plugin plugin;

	public Metrics(Plugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		plugin.getLogger().info("Metrics (stand-in) started: no statistics are sent.");
		return true;
	}
}
