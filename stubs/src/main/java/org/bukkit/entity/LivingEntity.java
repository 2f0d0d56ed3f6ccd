// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity, Damageable {
	Location getEyeLocation();

	boolean addPotionEffect(PotionEffect effect);

	EntityEquipment getEquipment();

	<T extends Projectile> T launchProjectile(Class<? extends T> projectile);
}
