// Stand-in for Spigot 1.8.8 (not the real server): a task run on the server's tick.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(Plugin plugin, long delay) {
		((CraftServer) Bukkit.getServer()).schedule(this, delay);
	}

	public void cancel() {
		((CraftServer) Bukkit.getServer()).cancel(this);
	}
}
