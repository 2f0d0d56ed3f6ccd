// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
	Location getLocation();

	World getWorld();

	int getEntityId();

	EntityType getType();

	Vector getVelocity();

	void setVelocity(Vector velocity);

	boolean teleport(Location location);

	List<Entity> getNearbyEntities(double x, double y, double z);

	void remove();
}
