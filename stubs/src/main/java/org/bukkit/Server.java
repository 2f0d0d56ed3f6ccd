// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scoreboard.ScoreboardManager;

public interface Server {
	Player getPlayer(String name);

	Player getPlayerExact(String name);

	PluginManager getPluginManager();

	ScoreboardManager getScoreboardManager();
}
