// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.scoreboard;

import org.bukkit.OfflinePlayer;

public interface Team {
	void setPrefix(String prefix);

	void setCanSeeFriendlyInvisibles(boolean enabled);

	void addPlayer(OfflinePlayer player);

	boolean removePlayer(OfflinePlayer player);
}
