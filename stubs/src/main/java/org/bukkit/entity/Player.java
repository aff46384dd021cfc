// Stand-in for Spigot 1.8.8 (not the real server): an online player, with the members plug-ins call here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Declares the player members used here in one interface extending only CommandSender, unlike
 * Bukkit's deeper hierarchy.
 */
public interface Player extends CommandSender {
	String getName();

	UUID getUniqueId();

	String getDisplayName();

	void setDisplayName(String name);

	void setPlayerListName(String name);

	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	boolean hasPermission(String name);

	PlayerInventory getInventory();

	World getWorld();

	Location getLocation();

	boolean teleport(Location location);

	double getHealth();

	void setHealth(double health);

	int getFoodLevel();

	void setFoodLevel(int value);

	int getEntityId();

	void hidePlayer(Player player);

	void showPlayer(Player player);
}
