package net.daltevik.Gibby.utils;

import org.bukkit.Location;
import org.bukkit.World;

public class LocationUtil {

	/**
	 * The nearest spot in the same column where a player can stand: feet and head blocks not
	 * solid, a solid block under them. It looks the same way as loc; with none, loc is returned.
	 */
	public static Location getSafeDestination(Location loc) {
		World world = loc.getWorld();
		int x = loc.getBlockX(), y = loc.getBlockY(), z = loc.getBlockZ();
		for (int distance = 0; distance < 256; distance++) {
			for (int feet : new int[] {y - distance, y + distance}) {
				if (feet > 0 && feet < 255 && !world.getBlockAt(x, feet, z).getType().isSolid()
						&& !world.getBlockAt(x, feet + 1, z).getType().isSolid()
						&& world.getBlockAt(x, feet - 1, z).getType().isSolid()) {
					return new Location(world, x + 0.5, feet, z + 0.5, loc.getYaw(), loc.getPitch());
				}
			}
		}
		return loc;
	}
}
