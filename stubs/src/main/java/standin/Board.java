// Stand-in host (stubs/): a scoreboard and its teams. Not a Minecraft server.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.OfflinePlayer;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Board implements Scoreboard {
	private final List<Side> teams = new ArrayList<Side>();

	@Override
	public Team registerNewTeam(String name) {
		// The name is ignored: Bukkit throws on a name already registered, but here each call,
		// duplicates included, gets a fresh team.
		Side team = new Side();
		teams.add(team);
		return team;
	}

	public boolean hasTeam(OfflinePlayer player) {
		for (Side team : teams) {
			if (team.players.contains(player)) return true;
		}
		return false;
	}

	static class Side implements Team {
		private final Set<OfflinePlayer> players = new HashSet<OfflinePlayer>();
		private String prefix = "";
		private boolean seeFriendlyInvisibles = true;

		@Override
		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		@Override
		public void setCanSeeFriendlyInvisibles(boolean enabled) {
			seeFriendlyInvisibles = enabled;
		}

		@Override
		public void addPlayer(OfflinePlayer player) {
			players.add(player);
		}

		@Override
		public boolean removePlayer(OfflinePlayer player) {
			return players.remove(player);
		}
	}
}
