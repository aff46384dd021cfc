// Stand-in for Spigot 1.8.8 (not the real server): the server's player entity.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityPlayer {
	private static int nextId = 1;
	private final int id = nextId++;
	private final GameProfile profile;
	public PlayerConnection playerConnection;

	public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager manager) {
		this.profile = profile;
	}

	public GameProfile getProfile() {
		return profile;
	}

	public int getId() {
		return id;
	}
}
