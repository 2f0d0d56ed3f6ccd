// Stand-in host (stubs/): what a living entity carries, its inventory and armour. Not a Minecraft server.
package standin;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Pack implements PlayerInventory, EntityEquipment {
	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armour = new ItemStack[4];

	@Override
	public ItemStack[] getContents() {
		return contents.clone();
	}

	@Override
	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	@Override
	public ItemStack[] getArmorContents() {
		ItemStack[] pieces = new ItemStack[4];
		for (int i = 0; i < 4; i++) pieces[i] = armour[i] == null ? new ItemStack(Material.AIR) : armour[i];
		return pieces;
	}

	@Override
	public void setArmorContents(ItemStack[] items) {
		armour = Arrays.copyOf(items, 4);
	}

	@Override
	public void clear() {
		Arrays.fill(contents, null);
	}

	/** The first slot is the one in hand; empty, it holds air. */
	public ItemStack hand() {
		return contents[0] == null ? new ItemStack(Material.AIR) : contents[0];
	}

	void hold(Material material) {
		contents[0] = new ItemStack(material);
	}

	/** Boots, leggings, chestplate or helmet, by the name's end. */
	void wear(Material material) {
		String name = material.name();
		armour[name.endsWith("BOOTS") ? 0 : name.endsWith("LEGGINGS") ? 1 : name.endsWith("CHESTPLATE") ? 2 : 3] = new ItemStack(material);
	}
}
