// Stand-in host (stubs/): an entity of the stand-in world, and the kinds that are not alive. Not a Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

public class Thing implements Entity {
	private static int lastId;

	protected final HostWorld world;
	private final EntityType type;
	private final int id = ++lastId;
	protected Location location;
	protected Vector velocity = new Vector();
	protected boolean onGround, removed;

	protected Thing(HostWorld world, Location location, EntityType type) {
		this.world = world;
		this.location = location.clone();
		this.type = type;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getEntityId() {
		return id;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public Vector getVelocity() {
		return velocity.clone();
	}

	@Override
	public void setVelocity(Vector velocity) {
		this.velocity = velocity.clone();
		onGround = false;
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		onGround = false;
		return true;
	}

	/**
	 * Nearness is judged from the entities' positions alone, not from their bounding boxes as on a
	 * server.
	 */
	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<Entity>();
		for (Thing other : world.things) {
			Location at = other.location;
			if (other != this && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y
					&& Math.abs(at.getZ() - location.getZ()) <= z) near.add(other);
		}
		return near;
	}

	@Override
	public void remove() {
		removed = true;
		world.things.remove(this);
	}

	/** One tick: moves by the velocity under gravity until it stands on the ground. */
	protected void tick() {
		if (onGround) return;
		if (Double.isNaN(velocity.length())) velocity = new Vector();
		location.add(velocity.getX(), velocity.getY(), velocity.getZ());
		velocity = new Vector(velocity.getX() * 0.98, (velocity.getY() - 0.08) * 0.98, velocity.getZ() * 0.98);
		if (!world.solid(location)) return;
		while (world.solid(location)) location.add(0, Math.floor(location.getY()) + 1 - location.getY(), 0);
		velocity = new Vector();
		onGround = true;
		land();
	}

	protected void land() {}

	/** How the console's list counts it. */
	protected String kind() {
		return type.name();
	}

	protected Host host() {
		return world.host;
	}

	static class Falling extends Thing implements FallingBlock {
		private final int blockId;
		private final byte data;

		Falling(HostWorld world, Location location, int blockId, byte data) {
			super(world, location, EntityType.FALLING_BLOCK);
			this.blockId = blockId;
			this.data = data;
		}

		@Override
		protected String kind() {
			return "FALLING_BLOCK " + blockId + ":" + data;
		}

		/** This host places every falling block that lands, so it never drops one as an item. */
		@Override
		public void setDropItem(boolean drop) {}

		@Override
		protected void land() {
			if (!world.host.call(new EntityChangeBlockEvent(this)).isCancelled()) world.set(location, blockId, data);
			remove();
		}
	}

	static class Ball extends Thing implements Snowball {
		private final LivingEntity shooter;

		Ball(HostWorld world, Location location, LivingEntity shooter) {
			super(world, location, EntityType.SNOWBALL);
			this.shooter = shooter;
		}

		/** The first living entity, other than the shooter, on this tick's path is hit. */
		@Override
		protected void tick() {
			List<Thing> others = new ArrayList<Thing>(world.things);
			for (int step = 1; step <= 10; step++) {
				Location point = getLocation().add(velocity.getX() * step / 10, velocity.getY() * step / 10, velocity.getZ() * step / 10);
				for (Thing other : others) {
					if (other == shooter || !(other instanceof Living) || !((Living) other).covers(point)) continue;
					EntityDamageByEntityEvent event = world.host.call(new EntityDamageByEntityEvent(this, other, 0));
					if (!event.isCancelled()) ((Living) other).damage(event.getDamage(), this);
					remove();
					return;
				}
			}
			super.tick();
		}

		@Override
		protected void land() {
			remove();
		}
	}

	static class Dropped extends Thing implements Item {
		Dropped(HostWorld world, Location location) {
			super(world, location, EntityType.DROPPED_ITEM);
		}

		/** Nobody picks items up in this host. */
		@Override
		public void setPickupDelay(int delay) {}
	}

	static class Tnt extends Thing implements TNTPrimed {
		private int fuse = 80;

		Tnt(HostWorld world, Location location) {
			super(world, location, EntityType.PRIMED_TNT);
		}

		@Override
		public void setFuseTicks(int fuseTicks) {
			fuse = fuseTicks;
		}

		@Override
		protected void tick() {
			if (fuse-- <= 0) world.explode(this);
			else super.tick();
		}
	}

	static class Rocket extends Thing implements Firework {
		private Meta meta = new Meta();
		private int age;

		Rocket(HostWorld world, Location location) {
			super(world, location, EntityType.FIREWORK);
		}

		@Override
		public FireworkMeta getFireworkMeta() {
			Meta copy = new Meta();
			copy.effects.addAll(meta.effects);
			copy.power = meta.power;
			return copy;
		}

		/**
		 * Only this host's own Meta is accepted, so a FireworkMeta made by Bukkit's item factory
		 * makes the cast throw ClassCastException, while a server takes any firework meta.
		 */
		@Override
		public void setFireworkMeta(FireworkMeta meta) {
			this.meta = (Meta) meta;
		}

		/** Bursts when its flight, ten ticks a power, ends. */
		@Override
		protected void tick() {
			// The rocket never moves, since this tick never reaches the inherited movement,
			// whereas a firework in the game rises while it flies.
			if (age++ < meta.power * 10) return;
			for (FireworkEffect effect : meta.effects) {
				List<String> colours = new ArrayList<String>();
				for (Color colour : effect.getColors()) colours.add(String.format("#%06X", colour.asRGB()));
				world.host.print("* firework " + effect.getType() + " " + String.join(",", colours) + " at " + HostWorld.at(location));
			}
			remove();
		}
	}

	static class Meta implements FireworkMeta {
		private final List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
		private int power = 1;

		@Override
		public void addEffect(FireworkEffect effect) {
			effects.add(effect);
		}

		@Override
		public void setPower(int power) {
			this.power = power;
		}
	}
}
