// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type {
		BALL, BALL_LARGE
	}

	private final Type type;
	private final List<Color> colors;

	private FireworkEffect(Type type, List<Color> colors) {
		this.type = type;
		this.colors = colors;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Type getType() {
		return type;
	}

	public List<Color> getColors() {
		return colors;
	}

	public static final class Builder {
		private Type type = Type.BALL;
		private final List<Color> colors = new ArrayList<Color>();

		public Builder with(Type type) {
			this.type = type;
			return this;
		}

		public Builder withColor(Color color) {
			colors.add(color);
			return this;
		}

		/**
		 * Builds even with no colour here, unlike Bukkit, which refuses an effect without any
		 * colour.
		 */
		public FireworkEffect build() {
			return new FireworkEffect(type, new ArrayList<Color>(colors));
		}
	}
}
