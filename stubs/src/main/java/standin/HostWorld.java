// Stand-in host (stubs/): the one world, solid ground below y 64, and what is in it. Not a Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.DyeColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;

public class HostWorld implements World {
	final Host host;
	final List<Thing> things = new ArrayList<Thing>();
	/** The blocks that landed or were blown away, by "x y z": {id, data}. */
	private final Map<String, int[]> changed = new HashMap<String, int[]>();

	HostWorld(Host host) {
		this.host = host;
	}

	public static Location spawn(World world) {
		return new Location(world, 0.5, 64, 0.5);
	}

	public static String at(Location location) {
		return String.format(Locale.ROOT, "%.1f, %.1f, %.1f", location.getX(), location.getY(), location.getZ());
	}

	@Override
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<Player>();
		for (Thing thing : things) {
			if (thing instanceof CraftPlayer) players.add((Player) thing);
		}
		return players;
	}

	int[] block(int x, int y, int z) {
		int[] block = changed.get(x + " " + y + " " + z);
		return block != null ? block : new int[] {y < 64 ? Material.STONE.getId() : 0, 0};
	}

	void set(Location location, int id, int data) {
		changed.put(location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ(), new int[] {id, data});
	}

	boolean solid(Location location) {
		return block(location.getBlockX(), location.getBlockY(), location.getBlockZ())[0] != 0;
	}

	/**
	 * Every block below y 64 reads as stone and every other as air unless set has changed it,
	 * whereas a server reads the block from the world's own chunks.
	 */
	@Override
	public Block getBlockAt(final int x, final int y, final int z) {
		return new Block() {
			@Override
			public int getTypeId() {
				return block(x, y, z)[0];
			}

			@Override
			public Material getType() {
				return Material.getMaterial(getTypeId());
			}

			@Override
			public byte getData() {
				return (byte) block(x, y, z)[1];
			}

			@Override
			public Location getLocation() {
				return new Location(HostWorld.this, x, y, z);
			}

			@Override
			public World getWorld() {
				return HostWorld.this;
			}
		};
	}

	/**
	 * This only prints a console line and no player hears anything, whereas a server sends the
	 * sound to the players near the location.
	 */
	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		host.print("* sound " + sound + " at " + at(location));
	}

	/**
	 * This only prints a console line, whereas a server shows the effect to the players nearby.
	 */
	@Override
	public void playEffect(Location location, Effect effect, int data) {
		host.print("* effect " + effect + " at " + at(location));
	}

	@Override
	public FallingBlock spawnFallingBlock(Location location, int blockId, byte blockData) {
		return add(new Thing.Falling(this, location, blockId, blockData));
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		// Any type other than primed TNT and fireworks becomes a Living here, even a type that is
		// not alive in the game.
		if (type == EntityType.PRIMED_TNT) return add(new Thing.Tnt(this, location));
		if (type == EntityType.FIREWORK) return add(new Thing.Rocket(this, location));
		return spawnMob(type, null, location);
	}

	/** A mob; the variant is a skeleton type, a cat type or a sheep colour. */
	Living spawnMob(EntityType type, String variant, Location location) {
		switch (type) {
		case SKELETON:
			return add(new Living.Bones(this, location, variant == null ? Skeleton.SkeletonType.NORMAL : Skeleton.SkeletonType.valueOf(variant)));
		case OCELOT:
			return add(new Living.Cat(this, location, variant == null ? Ocelot.Type.WILD_OCELOT : Ocelot.Type.valueOf(variant)));
		case SHEEP:
			return add(new Living.Fleece(this, location, variant == null ? DyeColor.WHITE : DyeColor.valueOf(variant)));
		default:
			return add(new Living(this, location, type));
		}
	}

	/**
	 * The stack argument is ignored, so the dropped entity holds no item, whereas Bukkit's world
	 * drops an item entity carrying that stack.
	 */
	@Override
	public Item dropItem(Location location, ItemStack item) {
		return add(new Thing.Dropped(this, location));
	}

	<T extends Thing> T add(T thing) {
		things.add(thing);
		return thing;
	}

	void tick() {
		for (Thing thing : new ArrayList<Thing>(things)) {
			if (!thing.removed) thing.tick();
		}
	}

	/** Hurts the living within 4 blocks, then blows away the blocks within 3, each unless its event is cancelled. */
	void explode(Thing tnt) {
		Location centre = tnt.getLocation();
		for (Thing thing : new ArrayList<Thing>(things)) {
			double distance = thing.location.distance(centre);
			if (!(thing instanceof Living) || distance > 4) continue;
			EntityDamageByEntityEvent event = host.call(new EntityDamageByEntityEvent(tnt, thing, (int) (5 * (4 - distance))));
			if (!event.isCancelled()) ((Living) thing).damage(event.getDamage(), tnt);
		}
		List<Block> blocks = new ArrayList<Block>();
		for (int x = -3; x <= 3; x++) {
			for (int y = -3; y <= 3; y++) {
				for (int z = -3; z <= 3; z++) {
					Block block = getBlockAt(centre.getBlockX() + x, centre.getBlockY() + y, centre.getBlockZ() + z);
					if (x * x + y * y + z * z <= 9 && block.getTypeId() != 0) blocks.add(block);
				}
			}
		}
		EntityExplodeEvent event = host.call(new EntityExplodeEvent(tnt, centre, blocks, 0.3f));
		if (!event.isCancelled()) {
			for (Block block : event.blockList()) set(block.getLocation(), 0, 0);
		}
		tnt.remove();
	}
}
