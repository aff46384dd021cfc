// Stand-in for Spigot 1.8.8 (not the real server): a world by name, with its server handle.
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.World;

public class CraftWorld implements World {
	private final String name;
	private final WorldServer handle = new WorldServer();

	public CraftWorld(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public WorldServer getHandle() {
		return handle;
	}
}
