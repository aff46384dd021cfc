// Stand-in for Spigot 1.8.8 (not the real server): adds players to or removes them from the tab list.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerInfo implements Packet<Object> {
	public enum EnumPlayerInfoAction {
		ADD_PLAYER, REMOVE_PLAYER
	}

	private final StringBuilder text;

	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
		text = new StringBuilder("PlayerInfo " + action);
		for (EntityPlayer player : players) {
			text.append(' ').append(player.getProfile().getName());
		}
	}

	@Override
	public String toString() {
		return text.toString();
	}
}
