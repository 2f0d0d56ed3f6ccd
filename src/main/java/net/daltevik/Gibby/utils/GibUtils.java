/*
 * Helpers for the gib game's chat, streak announcements and gore selection, all reading the static
 * maps and list held on Gibby. messageAllIngame sends a colour-coded line to every online player
 * named in currentStreak. scoreDisplayName builds a name tag showing the current and best streak.
 * checkForStreak combines the two and marks players as on a rampage. getSpecificGibs turns an
 * entity's type, variant and armour into a map of block IDs to data values that Utils.getRandomMat
 * can later pick from.
 */
package net.daltevik.Gibby.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.daltevik.Gibby.Gibby;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class GibUtils {

	/**
	 * Only players with an entry in currentStreak are reached, and offline ones are skipped
	 * because Bukkit.getPlayer returns null for them; '&' codes in msg become real colours here.
	 */
	public static void messageAllIngame(String msg) {

		for (String name : Gibby.currentStreak.keySet()) {
			if (Bukkit.getPlayer(name) != null) {
				Bukkit.getPlayer(name).sendMessage(ChatColor.translateAlternateColorCodes('&', msg));			
			}
		}
	}

	/**
	 * Both maps must hold playerName, since a missing entry unboxes null and throws. The name is
	 * grey, or aqua once the player is in rampagePlayers, followed for example by [3 | 7] for a
	 * current streak of 3 and a best of 7; the trailing &r resets colours for any text after it.
	 */
	public static String scoreDisplayName(String playerName){

		int currentScore = Gibby.currentStreak.get(playerName);
		int topScore = Gibby.topStreaks.get(playerName);

		String colour = "&7";

		if (Gibby.rampagePlayers.contains(playerName)) {
			colour = "&b";	
		}

		return colour+playerName+"&8[&2"+currentScore+"&8 | &2"+topScore+"&8]&r";
	}

	/**
	 * Announces only at exact streaks of 4, 8, 12 and 16, each with its own sound at the player's
	 * position; any other count, such as 5 or 20, just shows mob spawner flames there. A player
	 * not in currentStreak is ignored.
	 */
	public static void checkForStreak(String playerName){
		if (!Gibby.currentStreak.containsKey(playerName)) {
			return;
		}

		int currentScore = Gibby.currentStreak.get(playerName);
		Location loc;

		// An offline player still gets the chat announcement; only the sound or effect is dropped.
		if (Bukkit.getPlayer(playerName) == null) {
			loc = null;
		} else {
			loc = Bukkit.getPlayer(playerName).getLocation();
		}

		if (currentScore == 4) {
			// scoreDisplayName runs before the player is added to rampagePlayers below, so the
			// first announcement at 4 still shows the grey name, while later ones show aqua.
			messageAllIngame(Gibby.announcementPrefix + "&7"+scoreDisplayName(playerName)+"&7 got an &bULTRA KILL");
			if (loc != null) {
				loc.getWorld().playSound(loc, Sound.ENDERDRAGON_GROWL, 2f, 2f);	
			}
			// The contains check keeps the list free of duplicates across the several thresholds.
			if (!Gibby.rampagePlayers.contains(playerName)) {
				Gibby.rampagePlayers.add(playerName);	// add to RAMPAGE by colour list
			}
		} else if (currentScore == 8) {
			messageAllIngame(Gibby.announcementPrefix + "&7"+scoreDisplayName(playerName)+"&7 is on a &bRAMPAGE");
			if (loc != null) {
				loc.getWorld().playSound(loc, Sound.ENDERDRAGON_DEATH, 2f, 2f);
			}
			if (!Gibby.rampagePlayers.contains(playerName)) {
				Gibby.rampagePlayers.add(playerName);	// add to RAMPAGE by colour list	
			}
		} else if (currentScore == 12) {
			messageAllIngame(Gibby.announcementPrefix + "&7"+scoreDisplayName(playerName)+"&7 got a &bMONSTER KILL");
			if (loc != null) {
				loc.getWorld().playSound(loc, Sound.WITHER_SPAWN, 2f, 2f);
			}
			if (!Gibby.rampagePlayers.contains(playerName)) {
				Gibby.rampagePlayers.add(playerName);	// add to RAMPAGE by colour list	
			}
		} else if (currentScore == 16) {
			messageAllIngame(Gibby.announcementPrefix + "&7"+scoreDisplayName(playerName)+"&7 is &bGODLIKE");
			if (loc != null) {
				loc.getWorld().playSound(loc, Sound.WITHER_SHOOT, 2f, 2f);
			}
			if (!Gibby.rampagePlayers.contains(playerName)) {
				Gibby.rampagePlayers.add(playerName);	// add to RAMPAGE by colour list	
			}
		} else {
			if (loc != null) {
				loc.getWorld().playEffect(loc, Effect.MOBSPAWNER_FLAMES, 1);
			}
		}
	}

	/**
	 * Keys are block IDs and values their data, so each block ID appears at most once and a later
	 * put for the same ID replaces the earlier data. Example: a cow first gets wool 14 from the
	 * common set, then 6 from the pig group, then 12, ending with wool data 12. A snowman or iron
	 * golem without iron, diamond, gold or chain armour gets an empty map, which
	 * Utils.getRandomMat cannot draw from.
	 */
	public static Map<Integer,Integer> getSpecificGibs(LivingEntity entity){

		Map<Integer, Integer> map = new HashMap<Integer,Integer>();	// <blockID> <data>

		EntityType type = entity.getType();

		/*	Every entity except skeletons, snowmen and iron golems	*/
		if (!type.equals(EntityType.SKELETON) 
				&& !type.equals(EntityType.SNOWMAN)
				&& !type.equals(EntityType.IRON_GOLEM)) {
			map.put(87, 0);
			map.put(35, 14);
			map.put(152, 0);
		}

		/*	Undead	*/
		if (type.equals(EntityType.ZOMBIE)
				|| type.equals(EntityType.CREEPER)
				|| type.equals(EntityType.SLIME)
				|| type.equals(EntityType.GIANT)) {
			map.put(35, 5);
			map.put(35, 13);
			map.put(133, 0);
		}

		/*	Animals */
		if (type.equals(EntityType.GHAST) 
				|| type.equals(EntityType.SILVERFISH)
				|| type.equals(EntityType.WOLF)
				|| type.equals(EntityType.CHICKEN)) {
			map.put(35, 0);
			map.put(155, 0);
		}

		/*	Dark entities	*/
		if (type.equals(EntityType.SPIDER) 
				|| type.equals(EntityType.BAT)
				|| type.equals(EntityType.WITHER)
				|| type.equals(EntityType.ENDERMAN)) {
			map.put(35, 15);
			map.put(49, 0);
		}

		/*	Tricky spiders	*/
		if (type.equals(EntityType.CAVE_SPIDER)
				|| type.equals(EntityType.SQUID)) {	
			map.put(35, 3);			
			map.put(35, 11);
			map.put(22, 0);
		}
		/*	Fire element	*/
		if (type.equals(EntityType.BLAZE) || type.equals(EntityType.MAGMA_CUBE) || type.equals(EntityType.MUSHROOM_COW)) {
			map.put(35, 1);
			map.put(35, 14);
		}
		/*	Pignuts	*/
		if (type.equals(EntityType.PIG) || type.equals(EntityType.COW) || type.equals(EntityType.PIG_ZOMBIE)) {
			map.put(35, 6);
		} 
		if (type.equals(EntityType.COW) || type.equals(EntityType.BAT)) {
			map.put(35, 12);
		}
		/*	Skeleton specific	*/
		if (type.equals(EntityType.SKELETON)) {
			Skeleton skeleton = (Skeleton) entity;
			int woolData;
			if (skeleton.getSkeletonType().equals(Skeleton.SkeletonType.WITHER)) {
				woolData = 15;
			} else {
				woolData = 8;
			}
			map.put(35, woolData);
		}
		// Each named cat type maps to its own wool data, and any type not named here falls to 4.
		if (type.equals(EntityType.OCELOT)) {
			Ocelot ocelot = (Ocelot) entity;
			int woolData;
			Ocelot.Type catType = ocelot.getCatType();
			if (catType.equals(Ocelot.Type.BLACK_CAT)) {
				woolData = 15;
			} else if (catType.equals(Ocelot.Type.RED_CAT)) {
				woolData = 1;
			} else if (catType.equals(Ocelot.Type.SIAMESE_CAT)) {
				woolData = 8;
			} else {
				woolData = 4;
			}
			map.put(35, woolData);
		}
		if (type.equals(EntityType.SHEEP)) {
			Sheep sheep = (Sheep) entity;
			// The wool data follows the sheep's dye colour, so its gibs match its fleece.
			int data = sheep.getColor().getWoolData();
			map.put(35, data);
		} 
		/*	More generic armour	*/
		if (entity instanceof Player) {
			List<Integer> toPut = new ArrayList<Integer>();

			Player player = (Player) entity;

			for (ItemStack armorPiece : player.getInventory().getArmorContents()) {
				String materialName = armorPiece.getType().toString().toLowerCase();

				if (materialName.contains("iron")) {
					toPut.add(42);
				}
				if (materialName.contains("diamond")) {
					toPut.add(57);
				}
				if (materialName.contains("gold")) {
					toPut.add(41);
				}
				if (materialName.contains("chain")) {
					toPut.add(101);
				}
				// Add the block to the map
				for (int blockId : toPut) {
					map.put(blockId, 0);
				}
			}
		}

		EntityEquipment equip;
		// Non-player mobs with equipment get the same armour blocks, each put only where the ID is
		// not already a key; players were handled above.
		if ((equip = entity.getEquipment()) != null && !(entity instanceof Player)) {

			List<Integer> toPut = new ArrayList<Integer>();

			for (ItemStack armorPiece : equip.getArmorContents()) {
				String materialName = armorPiece.getType().toString().toLowerCase();

				if (materialName.contains("iron")) {
					toPut.add(42);
				}
				if (materialName.contains("diamond")) {
					toPut.add(57);
				}
				if (materialName.contains("gold")) {
					toPut.add(41);
				}
				if (materialName.contains("chain")) {
					toPut.add(101);
				}
				// Add the block to the map
				for (int blockId : toPut) {
					if (!map.containsKey(blockId)) {
						map.put(blockId, 0);	
					}
				}
			}

			return map;
		}


		/*	Return the map	*/
		return map;
	}
}
