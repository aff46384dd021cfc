// Stand-in for Spigot 1.8.8 (not the real server): a loaded plug-in.
package org.bukkit.plugin;

public interface Plugin {
	String getName();
}
