// Stand-in (stubs/) for the 1.5.2 server internals that Gibby calls: a packet or the connection it goes through.
package net.minecraft.server.v1_5_R3;

import java.util.Locale;

/** The fields are private, as on the real server: the particle name, x, y, z, the offsets, speed and count. */
public class Packet63WorldParticles extends Packet {
	private String a;
	private float b, c, d, e, f, g, h;
	private int i;

	@Override
	public String toString() {
		return String.format(Locale.ROOT, "particle %s (x%d) at %.1f, %.1f, %.1f", a, i, b, c, d);
	}
}
