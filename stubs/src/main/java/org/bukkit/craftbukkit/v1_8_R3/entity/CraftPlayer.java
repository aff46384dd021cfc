// Stand-in for Spigot 1.8.8 (not the real server): an online player. Messages sent are printed and kept.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;

public class CraftPlayer implements Player {
	public final List<String> messages = new ArrayList<>();
	private final EntityPlayer handle;
	private final Set<String> permissions;
	private final PlayerInventory inventory = new PlayerInventory();
	private String displayName;
	private String listName;
	private String customName;
	private Location location;
	private double health = 20;
	private int food = 20;

	public CraftPlayer(EntityPlayer handle, Location location, Set<String> permissions) {
		this.handle = handle;
		this.location = location;
		this.permissions = permissions;
		displayName = listName = getName();
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public GameProfile getProfile() {
		return handle.getProfile();
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + getName() + "] " + message);
	}

	@Override
	public String getName() {
		return getProfile().getName();
	}

	@Override
	public UUID getUniqueId() {
		return getProfile().getId();
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public void setPlayerListName(String name) {
		listName = name;
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	@Override
	public void setCustomName(String name) {
		customName = name;
	}

	/**
	 * The flag is dropped here; Spigot stores it on the entity.
	 */
	@Override
	public void setCustomNameVisible(boolean flag) {
	}

	@Override
	public boolean hasPermission(String name) {
		// Only nodes given by a perm line count; Bukkit also honours ops and each permission's
		// declared default.
		return permissions.contains(name);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public boolean teleport(Location location) {
		this.location = location.clone();
		return true;
	}

	@Override
	public double getHealth() {
		return health;
	}

	@Override
	public void setHealth(double health) {
		// Any value is kept; Spigot throws IllegalArgumentException below zero or above the
		// maximum health.
		this.health = health;
	}

	@Override
	public int getFoodLevel() {
		return food;
	}

	@Override
	public void setFoodLevel(int value) {
		food = value;
	}

	@Override
	public int getEntityId() {
		return handle.getId();
	}

	// What each client draws is not modelled: hiding and showing change nothing here.
	@Override
	public void hidePlayer(Player player) {
	}

	@Override
	public void showPlayer(Player player) {
	}

	/** The skin is the profile name inside the textures value the profile API made. */
	@Override
	public String toString() {
		String skin = null;
		for (Property texture : getProfile().getProperties().get("textures")) {
			String json = new String(Base64.getDecoder().decode(texture.getValue()), StandardCharsets.UTF_8);
			skin = new JsonParser().parse(json).getAsJsonObject().get("profileName").getAsString();
		}
		return getName() + " display=" + displayName + " list=" + listName + " custom=" + customName + " world="
				+ getWorld().getName() + " skin=" + skin;
	}
}
