// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), LAPIS_BLOCK(22), WOOL(35), GOLD_BLOCK(41), IRON_BLOCK(42), OBSIDIAN(49), DIAMOND_BLOCK(57),
	NETHERRACK(87), GLOWSTONE(89), IRON_FENCE(101), EMERALD_BLOCK(133), REDSTONE_BLOCK(152), QUARTZ_BLOCK(155),
	STICK(280), CHAINMAIL_HELMET(302), CHAINMAIL_CHESTPLATE(303), CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305),
	IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309), DIAMOND_HELMET(310),
	DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), GOLD_HELMET(314), GOLD_CHESTPLATE(315),
	GOLD_LEGGINGS(316), GOLD_BOOTS(317), SLIME_BALL(341);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Every block here but air is solid. */
	public boolean isSolid() {
		return id > 0 && id < 256;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) return material;
		}
		return null;
	}
}
