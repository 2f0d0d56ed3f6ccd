// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import standin.Host;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return task = ((Host) Bukkit.getServer()).schedule(this, delay, 0);
	}

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return task = ((Host) Bukkit.getServer()).schedule(this, delay, period);
	}

	public void cancel() {
		task.cancel();
	}
}
