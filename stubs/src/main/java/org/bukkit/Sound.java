// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

public enum Sound {
	BAT_HURT, BREATH, CHICKEN_EGG_POP, ENDERDRAGON_DEATH, ENDERDRAGON_GROWL, EXPLODE, FIZZ, NOTE_BASS_GUITAR, NOTE_PLING,
	ORB_PICKUP, SPLASH2, STEP_GRASS, WITHER_SHOOT, WITHER_SPAWN
}
