/*
 * Plays out in-game actions by typing console lines into the host through ServerTest and checking
 * what is printed with has and lacks: gibstick shots and pushes, sticky grenades, kill streaks,
 * the respawn cooldown and the blocks a gib drops. Each test calls start first, with its config
 * lines, because run needs the host that start creates.
 */
package net.daltevik.Gibby;

import org.junit.Test;

/** What players do with sticks and slime balls, and what follows. */
public class ActionTest extends ServerTest {

	/** Steve, in the game, shoots from the spawn along +z at Alex (or whatever stands) 6 blocks ahead. */
	private String shootAlex() {
		// Yaw 0 and pitch 0 face +z by Location.getDirection, so Alex at z 6.5 stands straight in
		// the line of fire; the 12 ticks give the shot time to land before the output is returned.
		return run("Steve move 0.5 64 0.5 0 0", "Alex move 0.5 64 6.5", "Steve left", "tick 12");
	}

	@Test
	public void gibstickShotGibsTheMobItHits() throws Exception {
		start("killMobs: false");
		run("join Steve op", "Steve /gibstick", "Steve hold STICK", "spawn ZOMBIE 0.5 64 3.5");
		// Expects the shot sound on the first click and none on an immediate second click, which
		// is still inside the gibstick cooldown.
		has(run("Steve left"), "[Steve] sound BAT_HURT");
		lacks(run("Steve left"), "BAT_HURT");
		has(run("tick 2"), "* sound EXPLODE at 0.5, 64.0, 3.5");
		// With killMobs off, the gibbed zombie stays listed, invisible and with its hand emptied,
		// while Steve keeps full health and his stick.
		has(run("tick 2", "list"), "health 20 hand STICK", "ZOMBIE 0.5, 64.0, 3.5 health 20 hand AIR armour - invisible", "FALLING_BLOCK 133:0");
		// A new shot fires, but the zombie, hidden since its gib, is not expected to explode
		// again.
		String again = run("tick 10", "Steve move 0.5 64 0.5 0 0", "Steve left", "tick 4");
		has(again, "BAT_HURT");
		lacks(again, "EXPLODE");
		lacks(run("tick 120", "list"), "FALLING_BLOCK");
		has(run("Steve move 0.5 66 3.5", "tick 10", "list"), "Steve 0.5, 64.0, 3.5");
		has(run("Steve /gibby prevent", "tick 10"), "Gib invincibility &aenabled");
		lacks(run("Steve left"), "BAT_HURT");
	}

	@Test
	public void killMobsRemovesAGibbedMob() throws Exception {
		start("killMobs: true");
		run("join Steve op", "Steve /gibstick", "Steve hold STICK", "spawn PIG 0.5 64 6.5", "Steve left");
		lacks(run("tick 4", "list"), "PIG");
	}

	@Test
	public void streaksAreAnnouncedAndEndedAndDeathsRespawnAtOnce() throws Exception {
		start("regenTime: 0", "respawnCooldown: 0");
		run("join Steve op", "join Alex");
		game("Steve", "Alex");
		run("Steve hold STICK", "Alex hold STICK", "Alex wear IRON_BOOTS");
		String first = shootAlex();
		// In [a | b] the first number is the current streak and the second the best, which the
		// scores only show once the streak ends: Steve reads [5 | 0] at five kills and [0 | 5]
		// after he dies.
		has(first, "[Alex] &c&7Steve&8[&21&8 | &20&8]&r &7gibbed &a&7Alex&8[&20&8 | &20&8]&r", "* Alex respawned");
		lacks(first, "died", "ULTRA");
		// Alex is expected back with his stick and boots, and no item on the ground.
		has(run("list"), "Alex", "hand STICK armour IRON_BOOTS");
		lacks(run("list"), "DROPPED_ITEM");
		shootAlex();
		shootAlex();
		has(shootAlex(), "&3[:.:] &7&7Steve&8[&24&8 | &20&8]&r&7 got an &bULTRA KILL");
		lacks(shootAlex(), "[:.:]");
		has(run("/gibby scores"), "Steve &7: &8[&25 &8| &20&8] &bRAMPAGE");
		String ended = run("Alex move 0.5 64 0.5 0 0", "Steve move 0.5 64 6.5", "Alex left", "tick 12");
		has(ended, "&aSteve&6 achieved a new best kill streak of &a5&6!", "&3[:.:] &7Alex &bended Steve's RAMPAGE");
		has(run("/gibby scores"), "Steve &7: &8[&20 &8| &25&8] &b\n");
		has(run("Alex /spawnpoint"), "[Alex] &cYou cannot use /spawnpoint whilst in the GibbyGame!");
	}

	@Test
	public void respawnCooldownStopsFiringAndBeingGibbed() throws Exception {
		start("regenTime: 0", "respawnCooldown: 60000");
		run("join Steve op", "join Alex");
		game("Steve", "Alex");
		run("Steve hold STICK", "Alex hold STICK");
		has(shootAlex(), "* Alex respawned");
		// Within the 60000 ms respawn cooldown Steve's shot still fires, yet the freshly respawned
		// Alex is not gibbed, and Alex himself cannot fire.
		String again = shootAlex();
		has(again, "BAT_HURT");
		lacks(again, "gibbed", "EXPLODE");
		lacks(run("Alex left"), "BAT_HURT");
	}

	@Test
	public void stickyGrenadeGibsAfterTwoSecondsUnlessShakenOff() throws Exception {
		start("regenTime: 1");
		run("join Steve op", "join Alex", "Steve /gibstick", "Steve hold SLIME_BALL", "spawn COW 0.5 64 8");
		has(run("Steve right Alex"), "* sound FIZZ at 0.5, 64.0, 0.5");
		lacks(run("Steve right " + id("COW")), "FIZZ");
		has(run("tick 10", "list"), "* sound NOTE_BASS_GUITAR", "xp 0.75");
		has(run("tick 30"), "* sound NOTE_PLING", "* sound EXPLODE at 0.5, 64.0, 0.5");
		run("tick 20");
		has(run("Steve right " + id("COW")), "FIZZ");
		has(run("tick 40"), "* sound EXPLODE at 0.5, 64.0, 8.0");
	}

	/** The #id of the mob of that type. */
	private String id(String type) {
		// The greedy (?s).* makes this the last #number before the type name, so it relies on one
		// mob of that type; "#7 COW" in the list gives "#7".
		return run("list").replaceAll("(?s).*(#\\d+) " + type + ".*", "$1");
	}

	@Test
	public void clicksFreeAStuckPlayerWhoIsThenNotGibbed() throws Exception {
		start();
		run("join Steve op", "join Alex");
		game("Steve", "Alex");
		run("Steve hold SLIME_BALL", "Alex hold SLIME_BALL", "Steve right Alex");
		String clicks = "";
		// Thirteen left clicks are expected to shake the grenade off Alex, dropping it as one item
		// that later smokes out without exploding.
		for (int i = 0; i < 13; i++) clicks += run("Alex left");
		has(clicks, "[Alex] sound STEP_GRASS");
		has(run("list"), "DROPPED_ITEM x1");
		String after = run("tick 45");
		has(after, "particle largesmoke (x2)");
		lacks(after, "EXPLODE");
		lacks(run("list"), "DROPPED_ITEM");
	}

	@Test
	public void stickPushesOncePerFiveSeconds() throws Exception {
		start();
		run("join Steve op", "join Alex", "Steve /gibstick", "Steve hold STICK", "Alex move 0.5 64 2");
		has(run("Steve right Alex"), "* sound BREATH at 0.5, 64.0, 0.5");
		has(run("tick 1", "list"), "Alex 0.5, 65.");
		lacks(run("Steve right Alex"), "BREATH");
	}

	@Test
	public void gibBlocksDependOnTheEntityWithSpecificGibs() throws Exception {
		start("killMobs: false");
		run("join Steve op", "Steve /gibstick", "Steve hold STICK", "spawn SKELETON WITHER 0.5 64 6.5");
		run(id("SKELETON") + " wear GOLD_CHESTPLATE", "join Alex", "Alex move 5.5 64 0.5", "Alex wear DIAMOND_HELMET");
		String skeleton = run("Steve left", "tick 4", "list");
		has(skeleton, "FALLING_BLOCK 35:15", "FALLING_BLOCK 41:0");
		lacks(skeleton, "87:0");
		has(run("/gib Alex", "list"), "FALLING_BLOCK 57:0");
		start("specificGibs: false");
		run("join Steve op", "join Alex", "Alex move 5.5 64 0.5", "Alex wear DIAMOND_HELMET");
		// Strips the falling blocks named in the pattern, 1:0, 87:0, 35:14 and 152:0, so with
		// specificGibs off no other block, such as the diamond block Alex's helmet gave above,
		// should remain.
		String plain = run("/gib Alex", "list").replaceAll("FALLING_BLOCK (1:0|87:0|35:14|152:0) x\\d+\n", "");
		has(plain, "FIREWORK");
		lacks(plain, "FALLING_BLOCK");
	}
}
