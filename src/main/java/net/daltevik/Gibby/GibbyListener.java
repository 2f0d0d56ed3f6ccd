/*
 * Handles the game's player and entity events. Left-clicking with a stick fires a fast snowball
 * tracked in gibballs, and its hit gibs the target through Gibby's helpers. Right-clicking a
 * target with a slime ball sticks it, runs timed sound and smoke effects, and gibs it 40 ticks
 * later. A stuck player frees themselves by left-clicking with slime balls. The class also stops
 * tracked falling blocks from landing, records spawn points while the spawn setter sneaks,
 * auto-respawns game players with their inventory restored at a random spawn, and blocks listed
 * commands. Static name and id collections in Gibby, plus keyed Cooldown entries, coordinate these
 * handlers.
 */
package net.daltevik.Gibby;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.daltevik.Gibby.utils.Cooldown;
import net.daltevik.Gibby.utils.LocationUtil;
import net.daltevik.Gibby.utils.ParticleEffect;
import net.daltevik.Gibby.utils.Utils;
import net.minecraft.server.v1_5_R3.Packet205ClientCommand;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GibbyListener implements Listener{
	
	/**
	 * Static so the scheduled anonymous tasks can reach the plugin; each construction overwrites
	 * it.
	 */
	public static Gibby plugin;
	
	public GibbyListener(Gibby plugin){
		GibbyListener.plugin = plugin;
	}
	
	@EventHandler
	public void onLand(EntityChangeBlockEvent event){
		if(event.isCancelled()) return;
		// Falling blocks tracked in Gibby.blocks, such as those spawned by ExplosionListener, are
		// cancelled here so they never turn into placed blocks, and removing them keeps the set
		// from growing.
		if(Gibby.blocks.contains(event.getEntity())){
			event.setCancelled(true);
			Gibby.blocks.remove(event.getEntity());
		}
	}
	
	/**
	 * Maps each gib snowball to its shooter's name; onEntityDamage removes the entry when the
	 * snowball hits a gibbable living entity.
	 */
	public static Map<Projectile, String> gibballs = new HashMap<Projectile, String>();
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event){
		// Only players in the gib-stick set or with a current streak get these left-click actions.
		if(Gibby.gibStickPlayers.contains(event.getPlayer().getName()) || Gibby.currentStreak.containsKey(event.getPlayer().getName())){
			if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)){
				if(event.getPlayer().getItemInHand().getType().equals(Material.STICK)){
					
					final Player p = event.getPlayer();
					
					if(Gibby.ungibbablePlayers.contains(p.getName())) return;
					
					// Two gates: a per-player gibstick cooldown of 500, and the respawn cooldown
					// that blocks firing right after a game respawn.
					if(!Cooldown.isFinished("gibstick", p.getName(), 500)) return;
					
					if(!Cooldown.isFinished("respawn", p.getName(), Gibby.respawnCooldown)) return;
					
					Projectile proj = p.launchProjectile(Snowball.class);
					// Registering the shooter lets the damage handler credit the hit; the velocity
					// is then doubled from the default launch speed.
					gibballs.put(proj, p.getName());
					Cooldown.addCooldown("gibstick", p.getName(), 500);
					proj.setVelocity(proj.getVelocity().multiply(2));
					p.playSound(p.getLocation(), Sound.BAT_HURT, 1, 1);
				}
				if(event.getPlayer().getItemInHand().getType().equals(Material.SLIME_BALL) && Gibby.stuckPlayers.containsKey(event.getPlayer().getName())){
					final Player p = event.getPlayer();
					
					// The stored value counts the clicks left; for example, 6 becomes 5 and is
					// written back, and only reaching 0 frees the player.
					int clicks = Gibby.stuckPlayers.get(p.getName());
					clicks --;
					if(clicks == 0){
						Gibby.stuckPlayers.remove(p.getName());
						// The dropped slime ball is cosmetic: its 200-tick pickup delay outlasts
						// the 20 ticks before it is removed with a puff of large smoke.
						final Item slime = p.getWorld().dropItem(p.getEyeLocation(), new ItemStack(Material.SLIME_BALL));
						slime.setVelocity(p.getLocation().getDirection());
						slime.setPickupDelay(200);
						new BukkitRunnable(){
							public void run(){
								try {
									ParticleEffect.sendToLocation(ParticleEffect.LARGE_SMOKE, slime.getLocation(), 0, 0, 0, 2, 2);
								} catch (Exception e) {
									// particle failures are ignored
								}
								slime.remove();
							}
						}.runTaskLater(plugin, 20);
						
						Utils.decreaseTask.cancel();
						// A freed player is ungibbable for 40 ticks, and every gib path and the
						// stick gun check this, which gives a short grace period.
						Gibby.ungibbablePlayers.add(p.getName());
						new BukkitRunnable(){
							public void run(){
								Gibby.ungibbablePlayers.remove(p.getName());
							}
						}.runTaskLater(plugin, 40);
					}
					else{
						Gibby.stuckPlayers.put(p.getName(), clicks);
						p.playSound(p.getLocation(), Sound.STEP_GRASS, 2, 1);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent event){
		if(event.isCancelled()) return;
		if(event.getDamager() instanceof Projectile){
			if(event.getEntity() instanceof LivingEntity){
				if(event.getEntity() instanceof Player){
					// Ungibbable players are skipped for every projectile hit here, before the
					// gibballs lookup.
					if(Gibby.ungibbablePlayers.contains(((Player) event.getEntity()).getName())) return;
				}
				Projectile proj = (Projectile)event.getDamager();
				if(gibballs.containsKey(proj)){
					// An entity already in gibbedPlayers is skipped, so it is not gibbed twice.
					if(Gibby.gibbedPlayers.contains(event.getEntity().getEntityId())) return;
					
					final String owner = gibballs.get(proj);
					// The entry is removed before the victim's respawn-cooldown check, so one
					// snowball gibs at most one entity, even if it ends up gibbing none.
					gibballs.remove(proj);
					final LivingEntity hitEntity = (LivingEntity)event.getEntity();
					// A victim still in respawn cooldown is not gibbed.
					if(hitEntity instanceof Player && !Cooldown.isFinished("respawn", ((Player) hitEntity).getName(), Gibby.respawnCooldown)) return;
					Gibby.createGibsAndStreaks(hitEntity, owner, 50, 2, true);
					Gibby.playEffects(hitEntity);
					if(hitEntity instanceof Player){
						// hideEntity gets false only when both the shooter and the victim are in a
						// streak; every other victim, mobs included, gets true.
						if(Gibby.currentStreak.containsKey(owner) && Gibby.currentStreak.containsKey(((Player) hitEntity).getName())) Gibby.hideEntity(hitEntity, plugin, false);
						else Gibby.hideEntity(hitEntity, plugin, true);
					}
					else{
						Gibby.hideEntity(hitEntity, plugin, true);
					}
					
					Gibby.gibbedPlayers.add(hitEntity.getEntityId());
					if(!(hitEntity instanceof Player)){
						// Non-player victims are removed from the world only when Gibby.killMobs
						// is set.
						if(Gibby.killMobs) hitEntity.remove();
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInteractEntity(final PlayerInteractEntityEvent event){
		if(event.isCancelled()) return;
		// With a slime ball the right-click sticks the target, and with a stick it pushes the
		// target; both need the same membership as the left-click actions and a living target.
		if((Gibby.gibStickPlayers.contains(event.getPlayer().getName()) || Gibby.currentStreak.containsKey(event.getPlayer().getName())) && event.getRightClicked() instanceof LivingEntity){
			if(event.getPlayer().getItemInHand().getType().equals(Material.SLIME_BALL)){
				
				final LivingEntity e = (LivingEntity) event.getRightClicked();
				if(e instanceof Player){
					
					if(Gibby.ungibbablePlayers.contains(((Player)e).getName())) return;
					
				}
				if(Gibby.ungibbablePlayers.contains(event.getPlayer().getName())) return;
				
				if(Gibby.gibbedPlayers.contains(e.getEntityId())) return;
				
				if(!Cooldown.isFinished("sticky", event.getPlayer().getName(), 1000)) return;
				
				if(e instanceof Player){
					
					if(!Cooldown.isFinished("respawn", ((Player) e).getName(), Gibby.respawnCooldown)) return;
					
					Player p = (Player) e;
					
					// A newly stuck player needs 6 to 13 left-clicks to get free (nextInt(8) gives
					// 0 to 7, plus 6); a player who is already stuck keeps their remaining count.
					if(!Gibby.stuckPlayers.containsKey(p.getName())){
						int rand = new Random().nextInt(8) + 6;
						Gibby.stuckPlayers.put(p.getName(), rand);
						Utils.reduceXpBar(p, 40);
					}
				}
				
				if(Gibby.gibbedPlayers.contains(e.getEntityId())) return;
				
				// Marking the id before scheduling blocks a second sticky or gun gib on the same
				// entity during the 40-tick delay; the delayed task unmarks it.
				Gibby.gibbedPlayers.add(e.getEntityId());
				Cooldown.addCooldown("sticky", event.getPlayer().getName(), 1000);
				
				if(!(e instanceof Player)){
					// Mobs take zero damage credited to the clicker.
					e.damage(0, event.getPlayer());
				}
				
				for(int i=0; i<8; i++){
					e.getWorld().playEffect(e.getLocation(), Effect.SMOKE, i);
				}
				e.getWorld().playSound(e.getLocation(), Sound.FIZZ, 1, 1);
				
				
				// Timeline: bass beeps at ticks 0, 10 and 20, then plings every 2 ticks from tick
				// 30 to 38, then the gib at tick 40. Either repeating task stops early if the
				// target player has become ungibbable, for example by freeing themselves.
				new BukkitRunnable(){
					int count = 3;
					public void run() {
						if(e instanceof Player){
							if(Gibby.ungibbablePlayers.contains(((Player)e).getName())){
								cancel();
								return;
							}
						}
						e.getWorld().playSound(e.getLocation(), Sound.NOTE_BASS_GUITAR, 2, 2);
						for(int i=0; i<8; i++){
							e.getWorld().playEffect(e.getLocation(), Effect.SMOKE, i);
						}
						
						count--;
						if(count == 0){
							this.cancel();
						}
					}
					
				}.runTaskTimer(plugin, 0, 10);
				
				new BukkitRunnable(){
					int count = 5;
					public void run() {
						if(e instanceof Player){
							if(Gibby.ungibbablePlayers.contains(((Player)e).getName())){
								cancel();
								return;
							}
						}
						e.getWorld().playSound(e.getLocation(), Sound.NOTE_PLING, 2, 2);
						for(int i=0; i<8; i++){
							e.getWorld().playEffect(e.getLocation(), Effect.SMOKE, i);
						}
						
						count--;
						if(count == 0){
							this.cancel();
						}
					}
					
				}.runTaskTimer(plugin, 30, 2);
				
				// At tick 40 the target is gibbed with the clicker credited; a target player in a
				// streak gets false passed to hideEntity.
				new BukkitRunnable(){
					public void run(){
						if(e instanceof Player){
							if(Gibby.ungibbablePlayers.contains(((Player)e).getName())) cancel();
						}
						Gibby.playEffects(e);
						Gibby.createGibsAndStreaks(e, event.getPlayer().getName(), 150, 3, true);
						if(e instanceof Player){
							Player p = (Player) e;
							if(Gibby.currentStreak.containsKey(p.getName())){
								Gibby.hideEntity(e, plugin, false);
							}
							else Gibby.hideEntity(e, plugin, true);
						}
						else{
							Gibby.hideEntity(e, plugin, true);
						}
						
						if(!(e instanceof Player)){
							if(Gibby.killMobs) e.remove();
						}
						
						// Boxing the id makes the call remove the element by value.
						Gibby.gibbedPlayers.remove(Integer.valueOf(e.getEntityId()));
					}
				}.runTaskLater(plugin, 40);
			}
			if(event.getPlayer().getItemInHand().getType().equals(Material.STICK)){
				final LivingEntity e = (LivingEntity) event.getRightClicked();
				if(e instanceof Player){
					if(Gibby.ungibbablePlayers.contains(((Player)e).getName())) return;
				}
				if(Gibby.ungibbablePlayers.contains(event.getPlayer().getName())) return;
				final Player p = event.getPlayer();
				
				// The push has its own per-player cooldown of 5000.
				if(!Cooldown.isFinished("push", p.getName(), 5000)) return;
				
				Vector direction = p.getLocation().getDirection();
				// Adds the pusher's look direction scaled by 1.3, plus 1.2 upward, to the target's
				// current velocity; a player looking along +x adds (1.3, 1.2, 0).
				e.setVelocity(e.getVelocity().add(direction.multiply(1.3)).add(new Vector(0, 1.2, 0)));
				
				Cooldown.addCooldown("push", p.getName(), 5000);
				
				Utils.smokeEffect(p.getLocation());
				p.getWorld().playSound(p.getLocation(), Sound.BREATH, 2, 2);
			}
		}
	}
	
	@EventHandler
	public void onSneak(PlayerToggleSneakEvent event){
		if(event.isCancelled()) return;
		// The player's sneaking flag still holds the state from before the toggle, so only the
		// start of a sneak records a spawn point.
		if(event.getPlayer().isSneaking()) return;
		if(event.getPlayer().getName().equals(Gibby.spawnSetter)){
			Gibby.spawnLocations.add(event.getPlayer().getLocation());
			event.getPlayer().sendMessage(ChatColor.GRAY + Utils.simplifyLocation(event.getPlayer().getLocation()) + " added to spawn locations.");
			// Marks the recorded spot with a temporary fake block through Utils.fakeBlockSetPos.
			Utils.fakeBlockSetPos(event.getPlayer().getLocation(), 89, 0, plugin, 40);
		}
	}
	
	/**
	 * Inventory and armour snapshots are taken at death and restored after respawn, keyed by
	 * player name; tempDeathers marks the players whose next respawn should restore them.
	 */
	Map<String, ItemStack[]> deathInvs = new HashMap<String, ItemStack[]>();
	Map<String, ItemStack[]> deathArmour = new HashMap<String, ItemStack[]>();
	Set<String> tempDeathers = new HashSet<String>();
	
	@EventHandler
	public void onDeath(PlayerDeathEvent event){
		// Only streak players are handled: the death message and drops are cleared, and the
		// contents are held in the maps instead.
		if(Gibby.currentStreak.containsKey(event.getEntity().getName())){
			final Player p = event.getEntity();
			deathInvs.put(p.getName(), p.getInventory().getContents());
			deathArmour.put(p.getName(), p.getInventory().getArmorContents());
			tempDeathers.add(p.getName());
			event.setDeathMessage("");
			event.getDrops().clear();
			// The forced respawn runs 5 ticks after death.
			new BukkitRunnable(){
				public void run(){
					// send a respawn client command on the player's behalf to skip the death screen
					Packet205ClientCommand packet = new Packet205ClientCommand();
			        packet.a = 1;
					((CraftPlayer)p).getHandle().playerConnection.a(packet);
					p.playSound(p.getLocation(), Sound.ORB_PICKUP, 2, 0.5f);
				}
			}.runTaskLater(plugin, 5);
		}
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent event){
		if(tempDeathers.contains(event.getPlayer().getName())){
			final Player p = event.getPlayer();
			tempDeathers.remove(p.getName());
			// Runs 2 ticks after respawn. It restores the contents, then teleports the player to a
			// random spawn point offset by Utils.getRandomRelativeLocation and adjusted by
			// getSafeDestination. It then starts the respawn cooldown that the gun, sticky and
			// victim checks read. With no spawn locations, nextInt(0) throws, and the exception is
			// printed after the inventory has already been restored.
			new BukkitRunnable(){
				public void run(){
					try{
						p.getInventory().setContents(deathInvs.get(p.getName()));
						p.getInventory().setArmorContents(deathArmour.get(p.getName()));
						deathInvs.remove(p.getName());
						deathArmour.remove(p.getName());
						Location spawnLoc = Utils.getRandomRelativeLocation(Gibby.spawnLocations.get(new Random().nextInt(Gibby.spawnLocations.size())), 3);
						p.teleport(LocationUtil.getSafeDestination(spawnLoc));
						Utils.smokeEffect(p.getLocation());
						Cooldown.addCooldown("respawn", p.getName(), Gibby.respawnCooldown);
					}
					catch(Exception e){
						e.printStackTrace();
					}
				}
			}.runTaskLater(plugin, 2);
		}
	}
	
	@EventHandler
	public void onProcessCommand(PlayerCommandPreprocessEvent event){
		if(event.isCancelled()) return;
		if(Gibby.currentStreak.containsKey(event.getPlayer().getName())){
			for(String s : Gibby.disallowedCommands){
				// substring(1) drops the leading slash, and each entry is a case-insensitive
				// prefix, so an entry "spawn" also blocks "/spawnpoint". Each matching entry sends
				// its own message.
				if(event.getMessage().substring(1).toLowerCase().startsWith(s.toLowerCase())){
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.RED + "You cannot use " + event.getMessage() + " whilst in the GibbyGame!");
				}
			}
		}
	}
}
