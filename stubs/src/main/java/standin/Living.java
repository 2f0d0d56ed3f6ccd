// Stand-in host (stubs/): a living entity of the stand-in world (a mob, or the base of CraftPlayer). Not a Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Skeleton;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Living extends Thing implements LivingEntity {
	protected final Pack pack = new Pack();
	protected final Map<PotionEffectType, Integer> effects = new HashMap<PotionEffectType, Integer>();
	/**
	 * Every kind starts at 20 health here, whatever its maximum is in the game.
	 */
	protected int health = 20;
	protected boolean dead;

	protected Living(HostWorld world, Location location, EntityType type) {
		super(world, location, type);
	}

	/**
	 * Every kind uses the player's eye height of 1.62, while the game takes each mob's eye height
	 * from its own size.
	 */
	@Override
	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	/**
	 * Only the duration is kept and the amplifier is dropped, and an effect of a type already
	 * active is replaced with true returned, where CraftBukkit returns false unless forced.
	 */
	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect.getDuration());
		return true;
	}

	@Override
	public EntityEquipment getEquipment() {
		return pack;
	}

	/** A projectile from the eyes at 1.5 blocks a tick along the look direction; only snowballs fly here. */
	@Override
	public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) {
		Ball ball = world.add(new Ball(world, getEyeLocation(), this));
		ball.setVelocity(location.getDirection().multiply(1.5));
		return projectile.cast(ball);
	}

	/**
	 * The amount comes off health as it is, with no armour reduction, no damage event and the
	 * source ignored, unlike a server.
	 */
	@Override
	public void damage(int amount, Entity source) {
		setHealth(Math.max(0, health - amount));
	}

	@Override
	public void setHealth(int health) {
		this.health = health;
		if (health <= 0 && !dead) die();
	}

	protected void die() {
		dead = true;
		remove();
	}

	/** Whether a point lies in this body, 0.8 wide and 1.8 high. */
	boolean covers(Location point) {
		double up = point.getY() - location.getY();
		return !dead && Math.abs(point.getX() - location.getX()) <= 0.4 && Math.abs(point.getZ() - location.getZ()) <= 0.4 && up >= 0 && up <= 1.8;
	}

	@Override
	protected void tick() {
		if (dead) return;
		for (PotionEffectType type : new ArrayList<PotionEffectType>(effects.keySet())) {
			if (effects.put(type, effects.get(type) - 1) <= 1) effects.remove(type);
		}
		super.tick();
	}

	/** The line of the console's list. */
	protected String describe(String name) {
		List<String> armour = new ArrayList<String>();
		for (ItemStack piece : pack.getArmorContents()) {
			if (piece.getType().getId() != 0) armour.add(piece.getType().name());
		}
		return "#" + getEntityId() + " " + name + " " + HostWorld.at(location) + " health " + health + " hand " + pack.hand().getType()
				+ " armour " + (armour.isEmpty() ? "-" : String.join(",", armour)) + (effects.containsKey(PotionEffectType.INVISIBILITY) ? " invisible" : "")
				+ (dead ? " dead" : "");
	}

	static class Bones extends Living implements Skeleton {
		private final SkeletonType kind;

		Bones(HostWorld world, Location location, SkeletonType kind) {
			super(world, location, EntityType.SKELETON);
			this.kind = kind;
		}

		@Override
		public SkeletonType getSkeletonType() {
			return kind;
		}
	}

	static class Cat extends Living implements Ocelot {
		private final Type kind;

		Cat(HostWorld world, Location location, Type kind) {
			super(world, location, EntityType.OCELOT);
			this.kind = kind;
		}

		@Override
		public Type getCatType() {
			return kind;
		}
	}

	static class Fleece extends Living implements Sheep {
		private final DyeColor colour;

		Fleece(HostWorld world, Location location, DyeColor colour) {
			super(world, location, EntityType.SHEEP);
			this.colour = colour;
		}

		@Override
		public DyeColor getColor() {
			return colour;
		}
	}
}
