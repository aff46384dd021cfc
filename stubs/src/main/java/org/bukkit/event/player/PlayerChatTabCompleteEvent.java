// Stand-in for Spigot 1.8.8 (not the real server): a tab press in chat, with the names offered.
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;

public class PlayerChatTabCompleteEvent extends PlayerEvent {
	private final Collection<String> completions;

	public PlayerChatTabCompleteEvent(Player who, Collection<String> completions) {
		super(who);
		this.completions = completions;
	}

	public Collection<String> getTabCompletions() {
		return completions;
	}
}
