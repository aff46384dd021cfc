// Stand-in for Spigot 1.8.8 (not the real server): a command a plug-in names in its plugin.yml.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
