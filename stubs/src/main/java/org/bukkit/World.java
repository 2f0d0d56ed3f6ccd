// Stand-in (stubs/) for the CraftBukkit 1.5.2 API: only the members that Gibby and this host call.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
	List<Player> getPlayers();

	Block getBlockAt(int x, int y, int z);

	void playSound(Location location, Sound sound, float volume, float pitch);

	void playEffect(Location location, Effect effect, int data);

	FallingBlock spawnFallingBlock(Location location, int blockId, byte blockData);

	Entity spawnEntity(Location location, EntityType type);

	Item dropItem(Location location, ItemStack item);
}
