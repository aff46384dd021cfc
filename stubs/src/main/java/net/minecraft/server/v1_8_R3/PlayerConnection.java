// Stand-in for Spigot 1.8.8 (not the real server): a client's connection. Packets sent are printed and kept.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
	public final List<Packet<?>> sent = new ArrayList<>();
	private final EntityPlayer player;

	public PlayerConnection(EntityPlayer player) {
		this.player = player;
	}

	public void sendPacket(Packet<?> packet) {
		sent.add(packet);
		System.out.println("[packet to " + player.getProfile().getName() + "] " + packet);
	}
}
