/*
 * Static helpers for the gib game's physics, effects and interface. They push entities, pick
 * random offsets, shorten locations to text, show smoke, fake block changes on clients, pick a
 * random gib block, run an XP bar countdown, print instructions and check a permission prefix. The
 * timed helpers schedule Bukkit tasks against the plugin instance, so they must be called while
 * the plugin is enabled. reduceXpBar keeps its repeating task in the shared decreaseTask field.
 */
package net.daltevik.Gibby.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.daltevik.Gibby.Gibby;
import net.daltevik.Gibby.GibbyListener;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class Utils {

	/**
	 * Holds the countdown task from the most recent reduceXpBar call; each call replaces it.
	 */
	public static BukkitTask decreaseTask;

	/**
	 * The push points from loc toward the entity, normalised to length 1 and scaled by power times
	 * a random factor in [0.5, 1.5); boostUp then adds 0.3 upward. Example: power 2 with a factor
	 * of 1.2 gives a speed of 2.4 away from loc.
	 */
	public static void knockbackFromLocation(Entity entity, Location loc, int power, boolean boostUp){
		double xOff = entity.getLocation().getX() - loc.getX();
		double yOff = entity.getLocation().getY() - loc.getY();
		double zOff = entity.getLocation().getZ() - loc.getZ();
		double random = 1 + new Random().nextDouble() - 0.5;
		double up;
		if (boostUp) {
			up = 0.3;
		} else {
			up = 0;
		}
		entity.setVelocity(new Vector(xOff, yOff, zOff).normalize().multiply(power*random).add(new Vector(0, up, 0)));
	}
	/**
	 * Each axis moves by up to radius - 1 blocks in a random direction, so radius must be at least
	 * 1 or nextInt throws; a radius of 1 always returns the same spot.
	 */
	public static Location getRandomRelativeLocation(Location loc, int radius){
		Random random = new Random();
		Location output = loc.clone();
		output.add((random.nextBoolean() ? 1 : -1) * random.nextInt(radius), (random.nextBoolean() ? 1 : -1) * random.nextInt(radius), (random.nextBoolean() ? 1 : -1) * random.nextInt(radius));
		return output;
	}

	/**
	 * Casting truncates toward zero, so -3.7 becomes -3 rather than the block coordinate -4.
	 */
	public static String simplifyLocation(Location loc){
		int x = (int)loc.getX();
		int y = (int)loc.getY();
		int z = (int)loc.getZ();

		return x+", "+y+", "+z;
	}

	public static void smokeEffect(Location loc){
		// Effect.SMOKE takes a direction as its data value, so one puff is sent for each of the
		// values 0 to 7.
		for (int i = 0; i < 8; i++) {
			loc.getWorld().playEffect(loc, Effect.SMOKE, i);
		}
	}

	/**
	 * Shows blockID with the given data, one block below loc, to every player in the world, then
	 * after the given ticks sends them the real block again; the server world itself never
	 * changes. loc is shifted down in place, so the caller's Location changes too.
	 */
	public static void fakeBlockSetPos(Location loc, final int blockID, int data, Gibby plugin, int ticks){
		loc.add(0, -1, 0);
		final Block original = loc.getBlock();

		for (Player player : loc.getWorld().getPlayers()) {
			player.sendBlockChange(loc, blockID, (byte) data);
		}

		new BukkitRunnable() {

			@SuppressWarnings("deprecation")
			public void run() {
				for (Player player : loc.getWorld().getPlayers()) {
					// original is read again when this task runs, so the restore shows the block
					// as it is at that moment.
					player.sendBlockChange(loc, original.getType(), original.getData());	// Restore the original block
				}
			}
		}.runTaskLater(plugin, ticks);
	}

	/**
	 * Picks a key uniformly and ignores the values; an empty map makes nextInt(0) throw.
	 */
	public static int getRandomMat(Map<Integer, Integer> map){
		Random rand = new Random();
		List<Integer> list = new ArrayList<Integer>(map.keySet());

		return list.get(rand.nextInt(list.size()));
	}

	/**
	 * Fills the bar, then lowers it by 1/ticks every tick, so 40 ticks remove 0.025 per tick over
	 * two seconds. The second task restores the player's earlier XP 10 ticks after the countdown
	 * should end, overwriting any change made in between.
	 */
	public static void reduceXpBar(final Player player, final int ticks){

		final float originalXp = player.getExp();
		player.setExp(1);

		final float division = player.getExp() / ticks;	// how much to decrease
		decreaseTask = new BukkitRunnable() {

			@SuppressWarnings("deprecation")
			public void run() {
				float currentLevel = player.getExp();
				player.setExp(currentLevel - division);
				currentLevel = player.getExp();

				// The repeating task stops itself once the bar reaches zero or below.
				if (currentLevel <= 0) {
					this.cancel();
				}
			}
		}.runTaskTimer(GibbyListener.plugin, 0, 1);

		new BukkitRunnable() {

			@SuppressWarnings("deprecation")
			public void run() {
				player.setExp(originalXp);
			}
		}.runTaskLater(GibbyListener.plugin, ticks + 10);
	}

	/**
	 * Colour codes are translated separately for each message; the \n inside the third message
	 * splits it onto a new chat line.
	 */
	public static void sendInstructions(CommandSender sender){
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8---- &2GibbyGame Instructions &8----"));

		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2● &aLeft click with a &2stick &ato fire a &2gibball"
				+ "&a, which will gib an entity if it hits them."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &8 - &7There is a cooldown of &a0.5 seconds &7before"
				+ " you can fire again."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2● &aRight click with your &2stick &ato push an entity"
				+ " away from you."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &8 - &7There is a cooldown of &a5 seconds &7before you"
				+ " can use it again."));

		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8 --- \n"
				+ "&2● &aRight click on an entity with a &2slimeball &ato tag them with a sticky grenade. This"
				+ " will gib them in &22 seconds &aunless they remove it."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &8 - &7There is a cooldown of &a1 second &7before you can"
				+ " use it again."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2● &aLeft click with your &2slimeball &arapidly to"
				+ " remove a sticky grenade if you have been tagged."));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &8 - &7Your XP bar will show the grenade's timer!"));

		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2● &aScore format: &8[&2currentStreak &8| &2bestStreak&8]"));
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "  &8 - &7Your current streak is reset when you are gibbed!"));

		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8---- &2End of instructions &8----"));
	}

	/**
	 * Returns true on the first effective permission that starts with permStart and is granted;
	 * negated entries are passed over, and having no permissions gives false.
	 */
	public static boolean hasAnyPerms(CommandSender sender, String permStart){
		for (PermissionAttachmentInfo perm : sender.getEffectivePermissions()) {
			if (perm.getPermission().startsWith(permStart) && perm.getValue()) {
				return true;	// they have perm!
			}
		}
		return false;
	}
}
