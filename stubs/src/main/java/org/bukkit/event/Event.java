// Stand-in for Spigot 1.8.8 (not the real server): something that happened on the server.
package org.bukkit.event;

public abstract class Event {
}
