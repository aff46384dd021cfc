// Stand-in for Spigot 1.8.8 (not the real server): a class with event methods.
package org.bukkit.event;

public interface Listener {
}
