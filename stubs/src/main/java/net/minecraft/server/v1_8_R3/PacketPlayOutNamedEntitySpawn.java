// Stand-in for Spigot 1.8.8 (not the real server): spawns a player entity on a client.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutNamedEntitySpawn implements Packet<Object> {
	private final String text;

	public PacketPlayOutNamedEntitySpawn(EntityPlayer player) {
		text = "NamedEntitySpawn " + player.getId() + " " + player.getProfile().getName();
	}

	@Override
	public String toString() {
		return text;
	}
}
