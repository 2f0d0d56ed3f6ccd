// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

public final class Color {
	public static final Color RED = new Color(0xFF0000);
	public static final Color ORANGE = new Color(0xFFA500);

	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	public int asRGB() {
		return rgb;
	}
}
