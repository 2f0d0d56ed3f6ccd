// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
	@Override
	String getName();

	boolean isSneaking();

	void playSound(Location location, Sound sound, float volume, float pitch);

	void setScoreboard(Scoreboard scoreboard);

	void setGameMode(GameMode mode);

	void setAllowFlight(boolean flight);

	void sendBlockChange(Location location, Material material, byte data);

	void sendBlockChange(Location location, int material, byte data);

	float getExp();

	void setExp(float exp);
}
