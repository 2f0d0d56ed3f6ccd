/*
 * Spawns primed TNT with a zero fuse through fakeExplosion and remembers it in the static tnt set.
 * When such TNT explodes, onExplosion cancels the block damage and replaces each affected block
 * with a falling block that is registered in Gibby.blocks and pushed away from the blast. onDamage
 * sets any damage dealt by tracked TNT to zero. Membership in the shared set is what tells these
 * explosions apart from ordinary ones.
 */
package net.daltevik.Gibby;

import java.util.HashSet;
import java.util.Set;

import net.daltevik.Gibby.utils.Utils;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class ExplosionListener implements Listener {
	

	private Gibby plugin;
	
	public ExplosionListener(Gibby plugin){
		this.plugin = plugin;
	}
	
	/**
	 * Shared static registry: an entry is added when the TNT spawns and removed when its explosion
	 * is handled, so each TNT is processed once.
	 */
	public static Set<TNTPrimed> tnt = new HashSet<TNTPrimed>();
	
	public static void fakeExplosion(Location loc, int craterLife){
		TNTPrimed primed = (TNTPrimed) loc.getWorld().spawnEntity(loc, EntityType.PRIMED_TNT);
		tnt.add(primed);
		// The TNT is added to the set before its fuse is set to zero, so it is already tracked
		// when it explodes.
		primed.setFuseTicks(0);
	}
	
	@EventHandler
	public void onExplosion(EntityExplodeEvent event){
		if(tnt.contains(event.getEntity())){
			event.setCancelled(true);
			tnt.remove(event.getEntity());
			event.setYield(1f);
			// turn every destroyed block into a falling block flung away from the blast
			for(int i=0; i< event.blockList().size(); i++){
				Block b = event.blockList().get(i);
				FallingBlock fb = b.getWorld().spawnFallingBlock(b.getLocation(), b.getTypeId(), b.getData());
				Gibby.blocks.add(fb);
				fb.setDropItem(false);
				Utils.knockbackFromLocation(fb, event.getLocation(), 5, true);
			}
			event.blockList().clear();
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent event){
		if(tnt.contains(event.getDamager())){
			event.setDamage(0);
		}
	}
	
}
