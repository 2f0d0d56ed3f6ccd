package net.daltevik.Gibby.utils;

import java.lang.reflect.Field;

import net.minecraft.server.v1_5_R3.Packet63WorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Particles by the client's name, sent in the server's world-particles packet.
 */
public enum ParticleEffect {
	LARGE_SMOKE("largesmoke"),
	EXPLODE("explode"),
	HUGE_EXPLOSION("hugeexplosion");

	private final String name;

	ParticleEffect(String name) {
		this.name = name;
	}

	/**
	 * Fills the packet's private fields a to i (name, x, y, z, offsets, speed, count) and sends it
	 * to each player in the location's world.
	 */
	public static void sendToLocation(ParticleEffect effect, Location location, float offsetX, float offsetY, float offsetZ, float speed, int count) throws Exception {
		Packet63WorldParticles packet = new Packet63WorldParticles();
		Object[] values = {effect.name, (float) location.getX(), (float) location.getY(), (float) location.getZ(), offsetX, offsetY, offsetZ, speed, count};
		for (int i = 0; i < values.length; i++) {
			Field field = Packet63WorldParticles.class.getDeclaredField(String.valueOf((char) ('a' + i)));
			field.setAccessible(true);
			field.set(packet, values[i]);
		}
		for (Player player : location.getWorld().getPlayers()) {
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
		}
	}
}
