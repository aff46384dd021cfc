// Stand-in for Spigot 1.8.8 (not the real server): a player's block interaction handler, unused here.
package net.minecraft.server.v1_8_R3;

public class PlayerInteractManager {
	public PlayerInteractManager(WorldServer world) {
	}
}
