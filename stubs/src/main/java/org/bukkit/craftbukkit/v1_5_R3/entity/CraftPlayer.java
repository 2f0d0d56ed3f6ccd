// Stand-in host (stubs/): the player of the stand-in server, typed for at its console. Not a Minecraft server.
package org.bukkit.craftbukkit.v1_5_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.server.v1_5_R3.EntityPlayer;
import net.minecraft.server.v1_5_R3.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.scoreboard.Scoreboard;

import standin.Board;
import standin.HostWorld;
import standin.Living;

public class CraftPlayer extends Living implements Player {
	private final String name;
	private final boolean op;
	private final EntityPlayer handle = new EntityPlayer();
	private Scoreboard scoreboard;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean allowFlight, sneaking;
	private float exp;

	public CraftPlayer(HostWorld world, String name, boolean op) {
		super(world, HostWorld.spawn(world), EntityType.PLAYER);
		this.name = name;
		this.op = op;
		handle.playerConnection = new PlayerConnection(this);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		for (String line : message.split("\n")) show(line);
	}

	/** Prints what this player's client is sent. */
	public void show(String text) {
		host().print("[" + name + "] " + text);
	}

	@Override
	public boolean hasPermission(String permission) {
		// Looks up a fixed op or non-op permission set from the host, where Bukkit checks the
		// player's permission attachments and defaults.
		return host().permissions(op).contains(permission);
	}

	@Override
	public Set<PermissionAttachmentInfo> getEffectivePermissions() {
		return host().effectivePermissions(op);
	}

	@Override
	public PlayerInventory getInventory() {
		return pack;
	}

	@Override
	public ItemStack getItemInHand() {
		return pack.hand();
	}

	@Override
	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneak) {
		sneaking = sneak;
	}

	@Override
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Prints the sound for this player only and ignores location, volume and pitch; Bukkit
		// plays it to the client at that location.
		show("sound " + sound);
	}

	@Override
	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	@Override
	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	@Override
	public void sendBlockChange(Location location, Material material, byte data) {
		sendBlockChange(location, material.getId(), data);
	}

	@Override
	public void sendBlockChange(Location location, int material, byte data) {
		// Prints the block change instead of sending it to a client.
		show("block " + material + ":" + data + " at " + HostWorld.at(location));
	}

	@Override
	public float getExp() {
		return exp;
	}

	@Override
	public void setExp(float exp) {
		this.exp = exp;
	}

	/** The inventory falls as items unless the death event clears the drops; the player stays dead until respawn. */
	@Override
	protected void die() {
		dead = true;
		List<ItemStack> drops = new ArrayList<ItemStack>();
		for (ItemStack item : pack.getContents()) {
			if (item != null) drops.add(item);
		}
		for (ItemStack item : pack.getArmorContents()) {
			if (item.getType() != Material.AIR) drops.add(item);
		}
		PlayerDeathEvent event = host().call(new PlayerDeathEvent(this, drops, name + " died"));
		if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) host().print("* " + event.getDeathMessage());
		pack.clear();
		pack.setArmorContents(new ItemStack[4]);
		for (ItemStack item : event.getDrops()) world.dropItem(location, item);
	}

	public void respawn() {
		if (!dead) return;
		dead = false;
		health = 20;
		effects.clear();
		host().call(new PlayerRespawnEvent(this));
		teleport(HostWorld.spawn(world));
		host().print("* " + name + " respawned at " + HostWorld.at(location));
	}

	@Override
	protected String describe(String name) {
		return super.describe(name) + " xp " + String.format(Locale.ROOT, "%.2f", exp) + " " + gameMode.name().toLowerCase() + (allowFlight ? " flying" : "")
				+ (sneaking ? " sneaking" : "") + (scoreboard instanceof Board && ((Board) scoreboard).hasTeam(this) ? " in a team" : "");
	}
}
