// Stand-in (stubs/) for the 1.5.2 server internals that Gibby calls: a packet or the connection it goes through.
package net.minecraft.server.v1_5_R3;

import org.bukkit.craftbukkit.v1_5_R3.entity.CraftPlayer;

public class PlayerConnection {
	private final CraftPlayer player;

	public PlayerConnection(CraftPlayer player) {
		this.player = player;
	}

	/** A client command that the player's client would send. */
	public void a(Packet205ClientCommand packet) {
		if (packet.a == 1) player.respawn();
	}

	/** Sends a packet to the player's client: here it is printed. */
	public void sendPacket(Packet packet) {
		player.show(packet.toString());
	}
}
