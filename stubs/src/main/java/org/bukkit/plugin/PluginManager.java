// Stand-in for Spigot 1.8.8 (not the real server): finds @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<Listener, Plugin> owners = new LinkedHashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods count; Bukkit also registers non-public declared ones.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
		owners.put(listener, plugin);
	}

	public void callEvent(Event event) {
		// Registration order decides; Bukkit orders handlers by EventPriority.
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getKey().invoke(handler.getValue(), event);
				} catch (InvocationTargetException | IllegalAccessException e) {
					System.out.println("[SEVERE] Could not pass event " + event.getClass().getSimpleName() + " to "
							+ owners.get(handler.getValue()).getName());
					(e.getCause() == null ? e : e.getCause()).printStackTrace(System.out);
				}
			}
		}
	}
}
