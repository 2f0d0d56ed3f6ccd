/*
 * Runs the /gibby, /gib and /gibstick commands as the console, the op Steve and the plain player
 * Alex, and checks the replies, the permission refusals and the side effects seen through the list
 * output. The @Before method starts a host with regenTime 1 and both players before every test, on
 * the fresh data folder the rule gives each test.
 */
package net.daltevik.Gibby;

import org.junit.Before;
import org.junit.Test;

/** The commands, typed by the console or a player. */
public class CommandTest extends ServerTest {

	@Before
	public void players() throws Exception {
		start("regenTime: 1");
		run("join Steve op", "join Alex");
	}

	@Test
	public void spawnEditorAddsASpotForEachSneak() {
		has(run("Steve /gibby setspawns"), "Please sneak at each spawn location");
		has(run("Alex /gibby setspawns"), "[Alex] &cYou don't have permission to use that!");
		has(run("join Bob op", "Bob /gibby setspawns"), "Only one person can set spawns at a time, and at the moment that is Steve!");
		has(run("/gibby setspawns"), "You must be a player to set spawns!");
		// The sneak adds Steve's block 0, 64, 0 and shows the other players glowstone (89) under
		// it; 40 ticks later Steve is sent stone (1) back there.
		has(run("Steve sneak"), "[Steve] &70, 64, 0 added to spawn locations.", "[Alex] block 89:0 at 0.5, 63.0, 0.5");
		// A second sneak on the same block is expected to add no duplicate.
		lacks(run("Steve sneak"), "added");
		has(run("tick 40"), "[Steve] block 1:0 at 0.5, 63.0, 0.5");
		has(run("Steve move 5.5 64 2.5", "Steve sneak", "Steve /gibby setspawns"), "5, 64, 2 added", "There are now &a2&7 spawn locations set.");
	}

	@Test
	public void addNeedsASpawnAndTogglesAPlayer() {
		has(run("/gibby add Steve"), "You must set at least 1 spawnpoint");
		// With no names, game only sets the one spawn point that add needs.
		game();
		has(run("Alex /gibby add Alex", "Alex /gibby clearspawns"), "[Alex] &cYou don't have permission to use that!\n[Alex] &cYou don't");
		has(run("/gibby add Alex"), "You added &aAlex&7 to the game!", "[Alex] &8---- &2GibbyGame Instructions");
		has(run("list"), "Alex 0.5, 64.0, 0.5 health 20 hand AIR armour - xp 0.00 survival in a team");
		// add toggles: a second call on Alex removes him and reports his top streak.
		has(run("/gibby add Alex"), "[Alex] &7Your top kill streak was &a0", "You removed &aAlex&7 from the game, who had a top streak of &a0");
		lacks(run("list"), "in a team");
		has(run("/gibby clearspawns"), "All spawn locations cleared.");
		has(run("/gibby add Alex"), "You must set at least 1 spawnpoint");
	}

	@Test
	public void scoresAndTheirResets() {
		has(run("/gibby scores"), "There are no scores to view :c");
		game("Steve", "Alex");
		has(run("Alex /gibby scores", "Alex /gibby reset best", "Alex /gibby resetp best Alex"), "[Alex] &cYou don't have permission to use that!\n[Alex] &cYou don't have permission to use that!\n[Alex] &cYou don't");
		has(run("/gibby scores"), "&8 - &7Alex &7: &8[&20 &8| &20&8] &b\n");
		has(run("/gibby reset current"), "[Alex] &2CONSOLE &7reset all current kill streaks!", "You reset all &acurrent&7 kill streaks.");
		has(run("/gibby reset best"), "reset all best kill streaks!");
		has(run("/gibby resetp current Alex"), "[Alex] &2CONSOLE &7 reset your current kill streak!", "You reset &aAlex&7's current kill streak.");
		has(run("/gibby resetp best Bob"), "Bob does not have a score to reset!");
		// Any kind but current or best is refused, by reset and by resetp alike.
		has(run("/gibby reset all", "/gibby resetp all Alex"), "Only \"current\" and \"best\" are accepted!\n[console] &cOnly");
		has(run("/gibby reset"), "Usage: /gibby reset [current | best]");
	}

	@Test
	public void gibTakesTheInventoryUntilRegenTime() {
		has(run("/gib"), "Usage: /gib [online player]");
		has(run("/gib Bob"), "Bob is not online!");
		has(run("Alex /gib Steve"), "[Alex] &cYou don't have permission to use that!");
		run("Alex hold STICK", "Alex wear GOLD_HELMET");
		// "Al" is expected to find Alex by the start of his name.
		has(run("/gib Al"), "* sound EXPLODE at 0.5, 64.0, 0.5", "[Steve] particle hugeexplosion (x1)", "You gibbed &aAlex!");
		has(run("/gib Alex"), "Please wait before gibbing Alex again!");
		// Right after the gib Alex is stripped and invisible, with a netherrack gib block and a
		// firework out; after 20 ticks, with regenTime 1, his stick and helmet are back.
		has(run("list"), "Alex 0.5, 64.0, 0.5 health 20 hand AIR armour - invisible", "FALLING_BLOCK 87:0", "FIREWORK x1");
		// The firework colours are Color.RED and Color.ORANGE written as hex.
		has(run("tick 20"), "* firework BALL_LARGE #FF0000,#FFA500 at 0.5, 64.0, 0.5", "* sound CHICKEN_EGG_POP");
		has(run("list"), "Alex 0.5, 64.0, 0.5 health 20 hand STICK armour GOLD_HELMET xp");
	}

	@Test
	public void preventMakesAPlayerUngibbable() {
		has(run("Alex /gibby prevent"), "[Alex] &cYou don't have permission to use that!");
		has(run("Steve /gibby prevent"), "Gib invincibility &aenabled");
		lacks(run("/gib Steve"), "sound EXPLODE");
		has(run("Steve /gibby prevent"), "Gib invincibility &cdisabled");
		has(run("/gibby prevent"), "You must be a player to use that!");
	}

	@Test
	public void gibstickTogglesListsAndClears() {
		has(run("Steve /gibstick"), "Your gibstick was &aenabled");
		has(run("/gibstick list"), "Players with gibstick enabled: &aSteve");
		has(run("/gibstick clearlist"), "[Steve] &7Your gibstick was &cdisabled", "You disabled all &a1&7 gibsticks!", "[Gibby] CONSOLE cleared");
		has(run("/gibstick list"), "&cNoone!");
		// The console has no stick to hold, so toggling needs a player sender, unlike list and
		// clearlist.
		has(run("/gibstick"), "You must be a player to toggle gibstick!");
		has(run("Alex /gibstick list"), "You don't have permission to use that!");
	}
}
