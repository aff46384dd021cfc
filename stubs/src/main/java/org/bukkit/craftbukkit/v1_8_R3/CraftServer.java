// Stand-in for a Spigot 1.8.8 server (not the real server): loads plugins/*.jar by their plugin.yml,
// keeps players, worlds and a tick scheduler, and takes console lines (see README.md). Everything it
// prints, the plug-ins' output included, is kept so a test can read it.
package org.bukkit.craftbukkit.v1_8_R3;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.jar.JarFile;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PlayerConnection;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server {
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();

	static {
		try {
			System.setOut(new PrintStream(new FilterOutputStream(System.out) {
				@Override
				public void write(int b) throws IOException {
					super.write(b);
					OUTPUT.write(b);
				}
			}, true, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private final MinecraftServer console = new MinecraftServer();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, Set<String>> permissions = new HashMap<>();
	private final List<World> worlds = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final ProfileApi profiles = new ProfileApi();
	private long currentTick;

	/** Starts a server in the given server folder: loads and enables every plugins/*.jar. */
	public CraftServer(File folder) throws Exception {
		Bukkit.setServer(this);
		worlds.add(new CraftWorld("world"));
		File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		// Plug-ins are enabled in the order listFiles returns, which ignores the depend and
		// softdepend keys that Bukkit uses to order them.
		for (File jar : jars == null ? new File[0] : jars) {
			Map<String, Object> description;
			try (JarFile file = new JarFile(jar)) {
				description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
			}
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).newInstance();
			String name = (String) description.get("name");
			plugin.init(name, new File(jar.getParentFile(), name), jar);
			Object names = description.get("commands");
			// Only each command's key is registered; aliases listed under it are not, unlike
			// Bukkit.
			for (Object command : names instanceof Map ? ((Map<?, ?>) names).keySet() : Arrays.asList()) {
				commands.put(command.toString().toLowerCase(), plugin);
			}
			plugins.add(plugin);
		}
		forEachPlugin("Enabling", JavaPlugin::onEnable);
	}

	/** Calls every plug-in, logging what one throws as the server does. */
	private void forEachPlugin(String doing, Consumer<JavaPlugin> call) {
		for (JavaPlugin plugin : plugins) {
			System.out.println("[Server] " + doing + " " + plugin.getName());
			try {
				call.accept(plugin);
			} catch (Throwable t) {
				System.out.println("[SEVERE] Error occurred while " + doing.toLowerCase() + " " + plugin.getName());
				t.printStackTrace(System.out);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."));
		new Timer(true).scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				synchronized (server) {
					server.tick(1);
				}
			}
		}, 50, 50);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
			synchronized (server) {
				server.run(line == null ? "stop" : line);
			}
		} while (line != null && !line.trim().equals("stop"));
	}

	/** Everything printed since the stand-in was loaded. */
	public static String output() {
		return new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Runs one console line and returns what it printed. */
	public String run(String line) {
		int start = OUTPUT.size();
		String[] words = line.trim().split(" +", 3);
		try {
			switch (words[0]) {
			case "join":
				join(words[1]);
				break;
			case "quit":
				pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
				players.remove(words[1].toLowerCase());
				System.out.println("[Server] " + words[1] + " left the game");
				break;
			case "perm":
				permissions(words[1]).add(words[2]);
				break;
			case "list":
				players.values().forEach(System.out::println);
				break;
			case "stop":
				stop();
				break;
			case "":
				break;
			default:
				if (words[0].startsWith("/")) {
					String[] command = line.trim().split(" +", 2);
					command(System.out::println, command[0], command.length > 1 ? command[1] : "");
				} else {
					act(player(words[0]), words[1], words.length > 2 ? words[2] : "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return new String(OUTPUT.toByteArray(), start, OUTPUT.size() - start, StandardCharsets.UTF_8);
	}

	private void join(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		GameProfile profile = new GameProfile(id, name);
		profiles.add(profile);
		CraftWorld world = (CraftWorld) worlds.get(0);
		EntityPlayer handle = new EntityPlayer(console, world.getHandle(), profile, new PlayerInteractManager(world.getHandle()));
		handle.playerConnection = new PlayerConnection(handle);
		CraftPlayer player = new CraftPlayer(handle, new Location(world, 0, 64, 0), permissions(name));
		players.put(name.toLowerCase(), player);
		System.out.println("[Server] " + name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/** Runs a command as that player or the console. */
	private void command(CommandSender sender, String verb, String rest) {
		JavaPlugin plugin = commands.get(verb.substring(1).toLowerCase());
		String[] args = rest.isEmpty() ? new String[0] : rest.split(" +");
		if (plugin == null) {
			// Spigot's default reply adds a hint to type /help.
			sender.sendMessage("Unknown command.");
		} else {
			// The returned boolean is ignored, so a false result sends no usage message as Bukkit
			// would.
			plugin.onCommand(sender, new Command(verb.substring(1)), verb.substring(1), args);
		}
	}

	private void act(CraftPlayer player, String verb, String rest) {
		if (verb.startsWith("/")) {
			command(player, verb, rest);
		} else if (verb.equals("chat")) {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, rest);
			pluginManager.callEvent(event);
			if (!event.isCancelled()) {
				// Every online player gets the typed text; Bukkit sends to the event's recipients
				// in its format.
				players.values().forEach(p -> p.sendMessage("<" + player.getDisplayName() + "> " + rest));
			}
		} else if (verb.equals("click")) {
			pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR,
					player.getInventory().getItem(Integer.parseInt(rest) - 1)));
		} else if (verb.equals("world")) {
			World world = getWorld(rest);
			if (world == null) {
				worlds.add(world = new CraftWorld(rest));
			}
			player.teleport(new Location(world, 0, 64, 0));
			pluginManager.callEvent(new PlayerChangedWorldEvent(player));
		} else if (verb.equals("tab")) {
			String last = rest.substring(rest.lastIndexOf(' ') + 1).toLowerCase();
			List<String> completions = new ArrayList<>();
			for (CraftPlayer other : players.values()) {
				if (other.getName().toLowerCase().startsWith(last)) {
					completions.add(other.getName());
				}
			}
			pluginManager.callEvent(new PlayerChatTabCompleteEvent(player, completions));
			System.out.println("[tab " + player.getName() + "] " + completions);
		} else {
			System.out.println("Lines: join|quit NAME, perm NAME NODE, [NAME] /COMMAND ARGS, NAME chat TEXT,"
					+ " NAME click SLOT, NAME world WORLD, NAME tab TEXT, list, stop");
		}
	}

	/** A player's permissions, granted before or after they join. */
	private Set<String> permissions(String name) {
		return permissions.computeIfAbsent(name.toLowerCase(), key -> new HashSet<>());
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private World getWorld(String name) {
		for (World world : worlds) {
			if (world.getName().equals(name)) {
				return world;
			}
		}
		return null;
	}

	/** Advances the scheduler by that many ticks (20 a second), running the tasks that come due. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet())) {
				if (task.getValue() <= currentTick && tasks.remove(task.getKey()) != null) {
					try {
						task.getKey().run();
					} catch (Throwable t) {
						t.printStackTrace(System.out);
					}
				}
			}
		}
	}

	public void schedule(Runnable task, long delay) {
		tasks.put(task, currentTick + Math.max(1, delay));
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	public void stop() {
		// Plug-ins are disabled in the order they were enabled; Bukkit disables them in reverse.
		forEachPlugin("Disabling", JavaPlugin::onDisable);
		profiles.stop();
	}

	public MinecraftServer getServer() {
		return console;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Collection<CraftPlayer> getOnlinePlayers() {
		return players.values();
	}

	@Override
	public CraftPlayer getPlayer(String name) {
		// Only a full name matches, in any case; Spigot's getPlayer also falls back to an online
		// player whose name starts with the text.
		return players.get(name.toLowerCase());
	}

	@Override
	public List<World> getWorlds() {
		// The server's own list is returned, so changes by a caller show here; Spigot returns a
		// new copy.
		return worlds;
	}
}
