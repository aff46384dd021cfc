// Stand-in for Spigot 1.8.8 (not the real server): whoever runs a command.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
