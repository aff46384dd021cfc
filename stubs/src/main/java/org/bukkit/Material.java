// Stand-in for Spigot 1.8.8 (not the real server): the item types used here.
package org.bukkit;

public enum Material {
	AIR, STONE, NAME_TAG
}
