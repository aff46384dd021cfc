// Stand-in for Spigot 1.8.8 (not the real server): how a player interacted.
package org.bukkit.event.block;

public enum Action {
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
