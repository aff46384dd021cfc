// Stand-in for Spigot 1.8.8 (not the real server): despawns entities on a client.
package net.minecraft.server.v1_8_R3;

import java.util.Arrays;

public class PacketPlayOutEntityDestroy implements Packet<Object> {
	private final int[] ids;

	public PacketPlayOutEntityDestroy(int... ids) {
		this.ids = ids;
	}

	@Override
	public String toString() {
		return "EntityDestroy " + Arrays.toString(ids);
	}
}
