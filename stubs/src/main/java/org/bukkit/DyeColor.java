// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

public enum DyeColor {
	WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

	public byte getWoolData() {
		return (byte) ordinal();
	}
}
