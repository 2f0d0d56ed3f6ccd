// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return textToTranslate.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9A-Fa-fK-Ok-oRr])", "\u00A7$1");
	}
}
