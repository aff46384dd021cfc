// Stand-in for Spigot 1.8.8 (not the real server): a world, known by its name.
package org.bukkit;

public interface World {
	String getName();
}
