/*
 * Runs a Bukkit plugin in which players and mobs are "gibbed": they burst into falling blocks with
 * sounds, particles and knockback, and turn invisible for a while. Inside the game, gibs are also
 * scored as kill streaks. onEnable registers two listeners, reads config.yml into static fields
 * and builds one shared scoreboard and team; onCommand then dispatches /gib, /gibstick and the
 * /gibby subcommands, which check their permission before touching state. All game state lives in
 * public static collections keyed by player name or, for gibbedPlayers, by entity ID. A gib calls
 * createGibsAndStreaks, hideEntity and playEffects, and each returns at once for players listed as
 * ungibbable.
 */
package net.daltevik.Gibby;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.daltevik.Gibby.utils.FireworkEffectPlayer;
import net.daltevik.Gibby.utils.GibUtils;
import net.daltevik.Gibby.utils.ParticleEffect;
import net.daltevik.Gibby.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Gibby extends JavaPlugin implements Listener {
	public static FileConfiguration config;

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new GibbyListener(this), this);
		getServer().getPluginManager().registerEvents(new ExplosionListener(this), this);
		// createConfig must run before loadConfig so that a missing config.yml is written from the
		// bundled default before its values are copied into the static fields.
		createConfig();
		loadConfig();
		//Shared scoreboard and team for players in the game
		Gibby.board = getServer().getScoreboardManager().getNewScoreboard();
		Gibby.team = Gibby.board.registerNewTeam("team");
		// The prefix is only a colour code, so members of the game team show with green names.
		Gibby.team.setPrefix("" + ChatColor.GREEN);
		// Teammates normally see each other's invisibility as translucent; turning that off keeps
		// gibbed game members fully hidden from fellow members during regenTime.
		Gibby.team.setCanSeeFriendlyInvisibles(false);
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (IOException e) {
			// Failed to submit the stats :-(
		}
	}

	@Override
	public void onDisable() {}

	//                   --- LISTS & MAPS ---
//		Saves players who have been gibbed so they can't be gibbed
//		again while invisible.
	public static List<Integer> gibbedPlayers = new ArrayList<Integer>();
	//		Saves players and ticks for the stick command.
	public static Map<String, Integer> stuckPlayers = new HashMap<String, Integer>();
	//		Saves players who can use gibsticks and sticky tnt.
	public static List<String> gibStickPlayers = new ArrayList<String>();
	//		Saves players who can't be gibbed.
	public static List<String> ungibbablePlayers = new ArrayList<String>();
	//		Saves spawned gib falling blocks.
	public static Set<FallingBlock> blocks = new HashSet<FallingBlock>();
	//		Saves player inventory during gib
	public static Map<String, ItemStack[]> playerInv = new HashMap<String, ItemStack[]>();
	/**
	 * Keyed by player name like playerInv; hideEntity fills both maps together and its delayed
	 * task restores and removes both, so entries last only from a saving gib until that task runs.
	 */
	public static Map<String, ItemStack[]> playerArmour = new HashMap<String, ItemStack[]>();
	//		Saves top kill streaks
	public static Map<String, Integer> topStreaks = new HashMap<String, Integer>();
	//		Saves current streaks
	public static Map<String, Integer> currentStreak = new HashMap<String, Integer>();
	//		Players in a rampage
	public static Set<String> rampagePlayers = new HashSet<String>();
	//		Spawn locations
	public static List<Location> spawnLocations = new ArrayList<Location>();


//                    --- CONFIG.YML ---
	//		Prevents particular command names in chat while in-game.
	public static List<String> disallowedCommands;
	//		Amount of time mobs and players must wait before they can spawn again.
	public static int respawnCooldown;
	//		Power of knockback to nearby players upon gibbing.
	public static int knockbackPower;
	//		Time player is invisible and can't be gibbed.
	public static int regenTime;
	//		Whether or not the plugin will kill every living mobile creature every
	//		time a player is gibbed.
	public static boolean killMobs;
	//		Whether the gib materials depend on the gibbed entity
	public static boolean specificGibs;




	//		Name of the player currently in the spawnpoint editor
	public static String spawnSetter = null;


//                       --- MISC ---
	//Formatting for announcements
	public static String announcementPrefix = "&3[:.:] ";

	//		For use with the scoreboard team
	public static Scoreboard board;
	/**
	 * Created on board in onEnable; the add subcommand puts joining online players on it and the
	 * removal path takes them off again.
	 */
	public static Team team;

	//		Loads from config.yml.
	private void loadConfig() {
		// Rereading from disk first means edits made while the server runs are picked up.
		this.reloadConfig();
		// Each value is copied into a static field, so later file edits take effect only after
		// loadConfig runs again.
		disallowedCommands = this.getConfig().getStringList("disallowedCommands");
		respawnCooldown = this.getConfig().getInt("respawnCooldown");
		knockbackPower = this.getConfig().getInt("knockbackPower");
		regenTime = this.getConfig().getInt("regenTime");
		killMobs = this.getConfig().getBoolean("killMobs");
		specificGibs = this.getConfig().getBoolean("specificGibs");
	}

	//		Creates config.yml if one doesn't already exist
	private void createConfig() {
		// The bundled default is written and the warning logged only when no config.yml exists in
		// the data folder.
		if (!new File(this.getDataFolder(), "config.yml").exists()) {
			this.saveDefaultConfig();
			this.getLogger().warning("config.yml not found, creating...");
		}
		// This info line is logged on every call, after the warning when a default was just
		// written.
		this.getLogger().info("config.yml found and loaded!");
	}

	//		Commands
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Each command block ends in a return; anything unmatched falls through to the help hint
		// at the end of the method.
		if (cmd.getName().equals("gib")) {
			// A missing argument makes args[0] throw ArrayIndexOutOfBoundsException, which the
			// catch below turns into the usage message.
			try  {
				if (!sender.hasPermission("gibby.gib")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				if (Bukkit.getPlayer(args[0]) == null) {
					sender.sendMessage(ChatColor.RED + args[0] + " is not online!");
					return true;
				}
				Player p = Bukkit.getPlayer(args[0]);
				// gibbedPlayers holds entity IDs until hideEntity's delayed task removes them, so
				// a second /gib on the same player during regenTime is refused.
				if (gibbedPlayers.contains(p.getEntityId())) {
					sender.sendMessage(ChatColor.RED + "Please wait before gibbing " + p.getName() + " again!");
					return true;
				}
				if (ungibbablePlayers.contains(p.getName())) {
					sender.sendMessage(ChatColor.RED + p.getName() + " cannot be gibbed!");
					return true;
				}
				// The ID is recorded before the effects run so repeated gibs are blocked at once;
				// hideEntity's task removes it regenTime seconds later.
				gibbedPlayers.add(p.getEntityId());
				// A null gibber spawns 100 falling blocks with knockback power 2 but skips all
				// streak scoring, and false skips the fake explosion.
				Gibby.createGibsAndStreaks(p, null, 100, 2, false);
				// true makes hideEntity stash and clear the inventory so it can be put back when
				// invisibility ends.
				Gibby.hideEntity(p, this, true);
				Gibby.playEffects(p);
				sender.sendMessage(ChatColor.GRAY + "You gibbed " + ChatColor.GREEN + p.getName() + "!");
			}
			catch (Exception e) {
				sender.sendMessage(ChatColor.RED + "Usage: /" + label + " [online player]");
			}
			return true;
		}

		// With no arguments /gibstick toggles the sender's own name in gibStickPlayers; list and
		// clearlist act on every entry.
		if (cmd.getName().equals("gibstick")) {
			if (args.length == 0) {
				if (!sender.hasPermission("gibby.gibstick")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You must be a player to toggle gibstick!");
					return true;
				}
				Player p = (Player) sender;
				String state;
				if (gibStickPlayers.contains(p.getName())) {
					gibStickPlayers.remove(p.getName());
					state = ChatColor.RED + "disabled" + ChatColor.GRAY;
				} else {
					gibStickPlayers.add(p.getName());
					state = ChatColor.GREEN + "enabled" + ChatColor.GRAY;
				}
				p.sendMessage(ChatColor.GRAY + "Your gibstick was " + state + "!");
				return true;
			} else if (args[0].equalsIgnoreCase("list") || args[0].equalsIgnoreCase("clearlist")) {
				try {
					boolean clearList = args[0].equalsIgnoreCase("clearlist");
					// Each action needs its own permission: clearlist requires
					// gibby.gibstick.clearlist and list requires gibby.gibstick.list.
					if ((!sender.hasPermission("gibby.gibstick.clearlist") && clearList) || (!sender.hasPermission("gibby.gibstick.list") && !clearList)) {
						sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
						return true;
					}
					StringBuilder sb = new StringBuilder();
					// Names are collected for the list reply; for clearlist each entry whose
					// player is online by exact name is also told, and offline entries are
					// skipped.
					for (String s : gibStickPlayers) {
						sb.append(s + ", ");
						if (clearList && Bukkit.getPlayerExact(s) != null) {
							Bukkit.getPlayerExact(s).sendMessage(ChatColor.GRAY + "Your gibstick was " + ChatColor.RED + "disabled" + ChatColor.GRAY + "!");
						}
					}
					if (clearList) {
						// The count is read before clear() empties the list.
						sender.sendMessage(ChatColor.GRAY + "You disabled all " + ChatColor.GREEN + gibStickPlayers.size() + ChatColor.GRAY + " gibsticks!");
						gibStickPlayers.clear();
						this.getLogger().warning(sender.getName() + " cleared gibstick list.");
						return true;
					}
					// The regex drops the trailing separator, so with a and b listed "a, b, "
					// becomes "a, b"; an empty list leaves an empty string, replaced by the Noone!
					// message.
					String all = sb.toString().replaceAll(", $", "");
					if (all.length() == 0) all = ChatColor.RED + "Noone!";
					sender.sendMessage(ChatColor.GRAY + "Players with gibstick enabled: " + ChatColor.GREEN + all);
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Usage: /" + label + " list");
				}
				return true;
			}
		}

		if (cmd.getName().equals("gibby")) {
			if (args.length == 0) {
				// Any permission under gibby. shows the header and footer, otherwise only the
				// refusal line is sent; each section below prints just the entries the sender
				// holds.
				boolean showAnything = Utils.hasAnyPerms(sender, "gibby.");
				if (showAnything) sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8--- &2Gibby Help &8---"));
				if (Utils.hasAnyPerms(sender, "gibby.gibby")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/" + label + "..."));
					if (sender.hasPermission("gibby.gibby.prevent")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..prevent \n&8 - &aPrevents you from being gibbed by a weapon."));
					}
					if (sender.hasPermission("gibby.gibby.add")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..add [player name] \n&8 - &aAdds/removes a player from the GibbyGame."));
					}
					if (sender.hasPermission("gibby.gibby.scores")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..scores \n&8 - &aView current scores."));
					}
					if (sender.hasPermission("gibby.gibby.reset")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..reset [\"current\" | \"best\"] \n&8 - &aClears all current/best kill streaks."));
					}
					if (sender.hasPermission("gibby.gibby.resetp")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..resetp [\"current\" | \"best\"] [player name] \n&8 - &aClears a specific player's current/best kill streak."));
					}
					if (sender.hasPermission("gibby.gibby.setspawns")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..setspawns \n&8 - &aEnter spawnpoint editor."));
					}
					if (sender.hasPermission("gibby.gibby.clearspawns")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..clearspawns \n&8 - &aRemove all saved spawnpoints."));
					}
					if (sender.hasPermission("gibby.gibby.info")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..info \n&8 - &aView the gibby instructions."));
					}
					if (sender.hasPermission("gibby.gibby.reload")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..reload \n&8 - &aReload from config.yml."));
					}
				}
				if (Utils.hasAnyPerms(sender, "gibby.gibstick")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8---"));
					if (sender.hasPermission("gibby.gibstick")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/gibstick &aToggle usage of the gibstick and sticky nades."));
					}
					if (sender.hasPermission("gibby.gibstick.list")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..list \n&8 - &aList all players with gibstick enabled."));
					}
					if (sender.hasPermission("gibby.gibstick.clearlist")) {
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7..clearlist \n&8 - &aDisable all gibsticks on the server."));
					}
				}
				if (sender.hasPermission("gibby.gib")) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8---"));
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/gib [player] &aGibs a player."));
				}
				if (showAnything) sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8--- &2End of help &8---"));
				else sender.sendMessage(ChatColor.RED + "You don't have permission to use /gibby!");


				return true;
			}

			// args is non-empty here, so args.length <= 1 means exactly one argument; subcommands
			// that read further arguments catch the out-of-range index and print their usage
			// instead.
			if (args.length <= 1 && args[0].equals("prevent")) {
				if (!sender.hasPermission("gibby.gibby.prevent")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				if (!(sender instanceof Player)) {
					sender.sendMessage(ChatColor.RED + "You must be a player to use that!");
					return true;
				}
				Player p = (Player) sender;
				String which;
				// Toggles the sender in ungibbablePlayers, which makes hideEntity, playEffects and
				// createGibsAndStreaks return early for them and shields them from gib knockback.
				if (!ungibbablePlayers.contains(p.getName())) {
					ungibbablePlayers.add(p.getName());
					which = ChatColor.GREEN + "enabled";
				} else {
					ungibbablePlayers.remove(p.getName());
					which = ChatColor.RED + "disabled";
				}
				p.sendMessage(ChatColor.GRAY + "Gib invincibility " + which + ChatColor.GRAY + "!");
				return true;
			}

			// add toggles membership: a name already in currentStreak is removed along with its
			// top streak, otherwise it is added with both streaks at 0. Without a second argument
			// args[1] throws and the usage message is shown.
			if (args.length <= 2 && args[0].equalsIgnoreCase("add")) {
				if (!sender.hasPermission("gibby.gibby.add")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				try {
					// At least one spawn location must exist before anyone is added or removed,
					// since this check comes first.
					if (Gibby.spawnLocations.size() == 0) {
						sender.sendMessage(ChatColor.RED + "You must set at least 1 spawnpoint using \"/" + label + " setspawns\"!");
						return true;
					}
					if (Gibby.currentStreak.containsKey(args[1])) {
						Gibby.currentStreak.remove(args[1]);
						String topScore = ChatColor.GRAY + "!";
						if (Gibby.topStreaks.containsKey(args[1])) {
							// The player is told their top streak before it is deleted, and the
							// sender's message includes it too.
							if (Bukkit.getPlayerExact(args[1]) != null)
								Bukkit.getPlayerExact(args[1]).sendMessage(ChatColor.GRAY + "Your top kill streak was " + ChatColor.GREEN + Gibby.topStreaks.get(args[1]) + ChatColor.GRAY + "!");
							topScore = ", who had a top streak of " + ChatColor.GREEN + Gibby.topStreaks.get(args[1]) + ChatColor.GRAY + "!";
							Gibby.topStreaks.remove(args[1]);
						}
						sender.sendMessage(ChatColor.GRAY + "You removed " + ChatColor.GREEN + args[1] + ChatColor.GRAY + " from the game" + topScore);
						if (Bukkit.getPlayerExact(args[1]) != null) {
							Player p = Bukkit.getPlayerExact(args[1]);
							p.sendMessage(ChatColor.GRAY + "You were removed from the " + ChatColor.GREEN + "GibbyGame" + ChatColor.GRAY + "!");
							// A fresh empty scoreboard replaces the shared board for the leaving
							// player, who is then taken off the team.
							p.setScoreboard(getServer().getScoreboardManager().getNewScoreboard());
							Gibby.team.removePlayer(p);
						}
						return true;
					}
					// Only a name is needed, so offline players enter the maps as well; the
					// scoreboard, team, survival mode and instructions are applied only if the
					// player is online now.
					Gibby.currentStreak.put(args[1], 0);
					Gibby.topStreaks.put(args[1], 0);
					sender.sendMessage(ChatColor.GRAY + "You added " + ChatColor.GREEN + args[1] + ChatColor.GRAY + " to the game!");
					if (Bukkit.getPlayerExact(args[1]) != null) {
						Player p = Bukkit.getPlayerExact(args[1]);
						p.sendMessage(ChatColor.GRAY + "You were added to the " + ChatColor.GREEN + "GibbyGame" + ChatColor.GRAY + "!");
						p.setScoreboard(Gibby.board);
						Gibby.team.addPlayer(p);
						Gibby.setPlayer(p);
						Utils.sendInstructions(p);
					}
					// Joining the game turns off the player's gibstick.
					if (Gibby.gibStickPlayers.contains(args[1]))
						Gibby.gibStickPlayers.remove(args[1]);
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Usage: /" + label + " add [player name]");
				}
				return true;
			}

			if (args.length <= 1 && args[0].equalsIgnoreCase("scores")) {
				if (!sender.hasPermission("gibby.gibby.scores")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				if (Gibby.currentStreak.isEmpty()) {
					sender.sendMessage(ChatColor.RED + "There are no scores to view :c");
					return true;
				}
				// Four %s slots hold name, current streak, best streak and a RAMPAGE tag that
				// stays empty for players not in rampagePlayers; the Format line fills them with
				// labels.
				String format = "&8 - &7%s &7: &8[&2%s &8| &2%s&8] &b%s";
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8--- &2GibbyGame scores &8---"));
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&7Format: " + String.format(format, "playerName", "currentStreak", "bestStreak", "")));
				// Rows follow the HashMap's iteration order, not any ranking by score.
				Iterator<String> currentIt = Gibby.currentStreak.keySet().iterator();
				while (currentIt.hasNext()) {
					String next = currentIt.next();
					String rampage = Gibby.rampagePlayers.contains(next) ? "RAMPAGE" : "";
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
							String.format(format,
									next,
									Gibby.currentStreak.get(next),
									Gibby.topStreaks.get(next),
									rampage)
							)
					);
				}
				return true;
			}

			if (args.length <= 2 && args[0].equalsIgnoreCase("reset")) {
				if (!sender.hasPermission("gibby.gibby.reset")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				try {
					if (!args[1].equalsIgnoreCase("current") && !args[1].equalsIgnoreCase("best")) {
						sender.sendMessage(ChatColor.RED + "Only \"current\" and \"best\" are accepted!");
						return true;
					}
					boolean current = args[1].equalsIgnoreCase("current");
					String which;
					if (current) {
						// Replacing the value of an existing key is not a structural change to a
						// HashMap, so calling put while iterating its keySet does not throw
						// ConcurrentModificationException.
						Iterator<String> it = Gibby.currentStreak.keySet().iterator();
						while (it.hasNext()) {
							String next = it.next();
							Gibby.currentStreak.put(next, 0);
						}
						// Everyone in the game is told, and the sender gets a separate
						// confirmation below.
						GibUtils.messageAllIngame("&2" + sender.getName() + " &7reset all current kill streaks!");
						which = "current";
					} else {
						Iterator<String> it = Gibby.topStreaks.keySet().iterator();
						while (it.hasNext()) {
							String next = it.next();
							Gibby.topStreaks.put(next, 0);
						}
						GibUtils.messageAllIngame("&2" + sender.getName() + " &7reset all best kill streaks!");
						which = "best";
					}
					sender.sendMessage(ChatColor.GRAY + "You reset all " + ChatColor.GREEN + which + ChatColor.GRAY + " kill streaks.");
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Usage: /" + label + " reset [current | best]");
				}
				return true;
			}

			if (args.length <= 3 && args[0].equalsIgnoreCase("resetp")) {
				if (!sender.hasPermission("gibby.gibby.resetp")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				try {
					if (!args[1].equalsIgnoreCase("current") && !args[1].equalsIgnoreCase("best")) {
						sender.sendMessage(ChatColor.RED + "Only \"current\" and \"best\" are accepted!");
						return true;
					}
					boolean current = args[1].equalsIgnoreCase("current");
					// The player must already have an entry in the map being reset, so resetp
					// never adds a new player to the game.
					if ((!Gibby.currentStreak.containsKey(args[2]) && current) || (!Gibby.topStreaks.containsKey(args[2]) && !current)) {
						sender.sendMessage(ChatColor.RED + args[2] + " does not have a score to reset!");
						return true;
					}
					String which;
					if (current) {
						Gibby.currentStreak.put(args[2], 0);
						if (Bukkit.getPlayerExact(args[2]) != null) {
							Bukkit.getPlayerExact(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&', "&2" + sender.getName() + " &7 reset your current kill streak!"));
						}
						which = "current";
					} else {
						Gibby.topStreaks.put(args[2], 0);
						if (Bukkit.getPlayerExact(args[2]) != null) {
							Bukkit.getPlayerExact(args[2]).sendMessage(ChatColor.translateAlternateColorCodes('&', "&2" + sender.getName() + " &7 reset your best kill streak!"));
						}
						which = "best";
					}
					sender.sendMessage(ChatColor.GRAY + "You reset " + ChatColor.GREEN + args[2] + ChatColor.GRAY + "'s " + which + " kill streak.");
				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Usage: /" + label + " resetp [current | best] [player name]");
				}
				return true;
			}

			if (args.length <= 1 && args[0].equalsIgnoreCase("setspawns")) {
				if (!sender.hasPermission("gibby.gibby.setspawns")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				try {
					if (!(sender instanceof Player)) {
						sender.sendMessage(ChatColor.RED + "You must be a player to set spawns!");
						return true;
					}
					Player p = (Player) sender;

					// The editor is a single-user toggle: the current setter leaves by repeating
					// the command, and anyone else is refused while spawnSetter is set.
					if (Gibby.spawnSetter != null && Gibby.spawnSetter.equals(p.getName())) {
						spawnSetter = null;
						p.sendMessage(ChatColor.GRAY + "There are now " + ChatColor.GREEN + Gibby.spawnLocations.size() + ChatColor.GRAY + " spawn locations set.");
						return true;
					}

					if (Gibby.spawnSetter != null) {
						p.sendMessage(ChatColor.RED + "Only one person can set spawns at a time, and at the moment that is " + Gibby.spawnSetter + "!");
						return true;
					}

					if (Gibby.spawnSetter != null) return true;

					// spawnSetter keeps this name until the same player runs the command again;
					// the prompt asks them to sneak at each spawn point.
					Gibby.spawnSetter = p.getName();
					p.sendMessage(ChatColor.GREEN + "Please sneak at each spawn location, and use the same command to exit editor.");

				} catch (Exception e) {
					sender.sendMessage(ChatColor.RED + "Usage: /" + label + " setspawns");
				}
				return true;
			}

			if (args.length <= 1 && args[0].equalsIgnoreCase("clearspawns")) {
				if (!sender.hasPermission("gibby.gibby.clearspawns")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				// Players already in the game stay in it, but add refuses joins and removals until
				// a spawn is set again.
				Gibby.spawnLocations.clear();
				sender.sendMessage(ChatColor.GRAY + "All spawn locations cleared.");
				return true;
			}

			if (args.length <= 1 && args[0].equalsIgnoreCase("info")) {
				if (!sender.hasPermission("gibby.gibby.info")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				Utils.sendInstructions(sender);
				return true;
			}

			if (args.length <= 1 && args[0].equalsIgnoreCase("reload")) {
				if (!sender.hasPermission("gibby.gibby.reload")) {
					sender.sendMessage(ChatColor.RED + "You don't have permission to use that!");
					return true;
				}
				// Re-reads config.yml into the static fields; tasks already scheduled by
				// hideEntity keep the delay computed when they were created.
				this.reloadConfig();
				this.loadConfig();
				this.createConfig();
				sender.sendMessage(ChatColor.GREEN + "Config reloaded.");
				return true;
			}

		}
		// Reached by unknown /gibby subcommands, /gibby with more arguments than a subcommand
		// accepts, and /gibstick with an argument other than list or clearlist.
		sender.sendMessage(ChatColor.RED + "Use /gibby to view the help menu.");
		return true;
	}

	/**
	 * Puts a player into survival mode with flight off; the add subcommand calls it for a joining
	 * online player.
	 */
	public static void setPlayer(Player p) {
		p.setGameMode(GameMode.SURVIVAL);
		p.setAllowFlight(false);
	}

	/**
	 * Makes the entity invisible for regenTime seconds and, if saveInv is set and it is a human,
	 * stashes and empties its inventory and armour. A task with the same delay then clears the gib
	 * cooldown, restores the stash for players and plays a pop sound. Ungibbable players are left
	 * untouched; with regenTime 5 both the effect and the task last 100 ticks.
	 */
	public static void hideEntity(final LivingEntity e, final Gibby gibby, final boolean saveInv) {
		if (e instanceof Player && ungibbablePlayers.contains(((Player)e).getName()))
			return;

		// Bukkit counts durations in ticks, 20 per second, so potion and task both use regenTime *
		// 20 and visibility returns as the inventory is restored.
		e.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, regenTime * 20, 5));
		if (e instanceof HumanEntity && saveInv) {
			HumanEntity p = (HumanEntity) e;
			playerInv.put(p.getName(), p.getInventory().getContents());
			playerArmour.put(p.getName(), p.getInventory().getArmorContents());
			p.getInventory().clear();
			// A new array of the same length holds only nulls, emptying every armour slot.
			p.getInventory().setArmorContents(new ItemStack[p.getInventory().getArmorContents().length]);
		}
		new BukkitRunnable() {

			@Override
			public void run() {
				// The cast selects List.remove(Object); remove(int) would treat the entity ID as
				// an index.
				gibbedPlayers.remove((Integer)e.getEntityId());
				if (e instanceof Player && saveInv) {
					Player p = (Player) e;
					p.getInventory().setContents(playerInv.get(p.getName()));
					p.getInventory().setArmorContents(playerArmour.get(p.getName()));
					playerArmour.remove(p.getName());
					playerInv.remove(p.getName());
				}
				e.getWorld().playSound(e.getLocation(), Sound.CHICKEN_EGG_POP, 1, 1);
			}}.runTaskLater(gibby, regenTime * 20);
	}

	/**
	 * Plays explosion and splash sounds, explosion particles and a red and orange large-ball
	 * firework, then smoke; ungibbable players get nothing. Errors from the particle and firework
	 * helpers are printed and the smoke still plays.
	 */
	public static void playEffects(LivingEntity e) {
		try {
			if (e instanceof Player && ungibbablePlayers.contains(((Player)e).getName()))
				return;

			e.getWorld().playSound(e.getLocation(), Sound.EXPLODE, 2, 1);
			e.getWorld().playSound(e.getLocation(), Sound.SPLASH2, 1, 0.2f);
			ParticleEffect.sendToLocation(ParticleEffect.EXPLODE, e.getLocation(), 0,0,0, 5, 5);
			ParticleEffect.sendToLocation(ParticleEffect.HUGE_EXPLOSION, e.getLocation(), 0,0,0, 1, 1);
			FireworkEffectPlayer fp = new FireworkEffectPlayer();
			FireworkEffect fireworkType = FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.RED).withColor(Color.ORANGE).build();
			fp.playFirework(e.getWorld(), e.getLocation(), fireworkType);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// The outer loop repeats the inner one five times, giving 40 smoke effects with data
		// values 0 through 7.
		for (int i = 0; i < 5; i++) {
			for (int x = 0; x < 8; x++) {
				e.getWorld().playEffect(e.getLocation(), Effect.SMOKE, x);
			}
		}
	}

	/**
	 * Spawns amount falling blocks around the entity, pushes them out with kbPower and nearby
	 * damageable entities with knockbackPower, and can fake an explosion. When a game member is
	 * gibbed by a named gibber, the gibber's streak rises, the victim's best may update, its
	 * streak resets and it is killed. Ungibbable players are skipped entirely.
	 */
	public static void createGibsAndStreaks(LivingEntity e, String gibber, int amount, int kbPower, boolean explode) {
		try {
			if (e instanceof Player && ungibbablePlayers.contains(((Player)e).getName()))
				return;

			// Keys are block type IDs and values their data byte; specificGibs takes the map from
			// GibUtils per entity, otherwise a fixed map of three entries is used.
			Map<Integer, Integer> materials = specificGibs ? GibUtils.getSpecificGibs(e) : new HashMap<Integer, Integer>();
			if (!specificGibs) {
				materials.put(87, 0);
				materials.put(35, 14);
				materials.put(152, 0);
			}
			for (int i = 0; i < amount; i++) {
				int type = Utils.getRandomMat(materials);
				// The data value is looked up for the type just picked, so getRandomMat has to
				// return a key of this map.
				int data = materials.get(type);
				Location loc = Utils.getRandomRelativeLocation(e.getLocation(), 3);
				FallingBlock fb = e.getWorld().spawnFallingBlock(loc, type, (byte) data);
				// A landing block drops no item, and each block is recorded in the shared blocks
				// set.
				fb.setDropItem(false);
				Utils.knockbackFromLocation(fb, e.getLocation(), kbPower, false);
				blocks.add(fb);
			}
			// Non-damageable entities, such as the falling blocks just spawned, are skipped, as
			// are ungibbable players.
			for (Entity ent : e.getNearbyEntities(3, 3, 3)) {
				if (!(ent instanceof Damageable)) continue;
				if (ent instanceof Player && ungibbablePlayers.contains(((Player) ent).getName()))
					continue;
				Utils.knockbackFromLocation(ent, e.getLocation(), knockbackPower, true);
			}
			// An online gibber of a player hears a pickup sound, and the victim is taken out of
			// stuckPlayers.
			if (gibber != null && Bukkit.getPlayerExact(gibber) != null && e instanceof Player) {
				Player p = Bukkit.getPlayerExact(gibber);
				p.playSound(p.getLocation(), Sound.ORB_PICKUP, 2, 1);
				if (stuckPlayers.containsKey(((Player)e).getName()))
					stuckPlayers.remove(((Player)e).getName());
			}
			if (explode)
				ExplosionListener.fakeExplosion(e.getLocation(), 5);

		// Scoring needs a player victim gibbed by a named gibber, and the victim must be in the
		// game; /gib passes a null gibber and never scores.
		if (e instanceof Player && gibber != null) {
			Player gotGibbed = (Player) e;
			if (!Gibby.currentStreak.containsKey(gotGibbed.getName()))
				return;
			try {

				// The gibber's streak is incremented, for example 2 becomes 3, before
				// checkForStreak evaluates it.
				int gibberCurrent = Gibby.currentStreak.get(gibber) + 1;
				Gibby.currentStreak.put(gibber, gibberCurrent);
				if (Bukkit.getPlayerExact(gibber) != null) {
					GibUtils.messageAllIngame("&c" + GibUtils.scoreDisplayName(gibber) + " &7gibbed &a" + GibUtils.scoreDisplayName(gotGibbed.getName()));
				}
				GibUtils.checkForStreak(gibber);

				int victimCurrent = Gibby.currentStreak.get(gotGibbed.getName());
				// With no best entry the default is victimCurrent + 5, so the comparison fails and
				// nothing is announced; with a best of 4 and a current of 6, the new best 6 is
				// announced and stored.
				int victimTop = Gibby.topStreaks.containsKey(gotGibbed.getName()) ? Gibby.topStreaks.get(gotGibbed.getName()) : victimCurrent + 5;
				if (victimCurrent > victimTop) {
					GibUtils.messageAllIngame(announcementPrefix + "&a" + gotGibbed.getName() + "&6 achieved a new best kill streak of &a" + victimCurrent + "&6!");
					Gibby.topStreaks.put(gotGibbed.getName(), victimCurrent);
				}
				// The streak is reset only after the record check has read it, then setHealth(0)
				// kills the victim.
				Gibby.currentStreak.put(gotGibbed.getName(), 0);
				gotGibbed.setHealth(0);
				// A rampage ends when its holder is gibbed, and the announcement names the gibber.
				if (Gibby.rampagePlayers.contains(gotGibbed.getName())) {
					GibUtils.messageAllIngame(announcementPrefix + "&7" + gibber + " &bended " + gotGibbed.getName() + "'s RAMPAGE");
					Gibby.rampagePlayers.remove(gotGibbed.getName());
				}
			} catch (Exception ex) {
				// The inner catch logs the message and prints the stack trace; the outer catch
				// logs only the message.
				System.out.println("Gibby error: " + ex);
				ex.printStackTrace();
			}
		}
		} catch (Exception ex) {
			System.out.println("Gibby error: " + ex);
		}
	}
}
