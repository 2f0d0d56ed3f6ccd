package net.daltevik.Gibby.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per kind ("gibstick", "sticky", "push", "respawn") and player name, when a cooldown
 * was started.
 */
public class Cooldown {

	private static Map<String, Long> started = new HashMap<String, Long>();

	/**
	 * True when no cooldown of this kind was started for the player, or ms milliseconds have
	 * passed since.
	 */
	public static boolean isFinished(String kind, String playerName, long ms) {
		Long start = started.get(kind + ":" + playerName);
		return start == null || System.currentTimeMillis() - start >= ms;
	}

	/**
	 * Starts a cooldown now; its length is given to isFinished.
	 */
	public static void addCooldown(String kind, String playerName, long ms) {
		started.put(kind + ":" + playerName, System.currentTimeMillis());
	}
}
