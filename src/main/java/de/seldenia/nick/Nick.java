/*
 * Runs a Bukkit plugin that gives players a nickname and a random skin. A nick can be triggered by
 * the /nick command, by right-clicking a named item, on join, on changing world, or on join from a
 * MySQL flag when the bungeecord and NickAtThisServer settings are on. Each path calls
 * NickSystem.setNick or removeNick, fills the tab and display name from config templates, records
 * the real name in isnicked, and calls changeSkin. changeSkin swaps the profile's textures, hides
 * and despawns the player for everyone, and four ticks later restores health, position and
 * inventory and re-sends the player. onEnable must run before any handler, because it creates the
 * health, loc and food maps and fills skins.
 */
package de.seldenia.nick;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import de.seldenia.nick.mysql.MySQL;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Serves as both the plugin's main class and its own event listener; onEnable registers this same
 * object for events.
 */
public class Nick extends JavaPlugin implements Listener{
	/**
	 * Assigned in onEnable, so getInstance returns null until the plugin is enabled.
	 */
	private static Nick instance;
	/**
	 * Shared slot for the last formatted HasntParsed message; each use overwrites it before
	 * sending.
	 */
	private static String notparsed;
	/**
	 * Read once in onEnable; /nick reload calls reloadConfig but does not refresh this or
	 * nickatthisserver.
	 */
	private static boolean bungeecord;
	private static boolean nickatthisserver;
	
	public static Nick getInstance() {
		return instance;
	}
	/**
	 * copyDefaults merges keys from the bundled default config into the loaded one, and saveConfig
	 * writes the merged result to disk.
	 */
	public void loadCfg() {
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	/**
	 * Stays null when Config.MySQL is false or when the MySQL constructor throws.
	 */
	public MySQL mysql;
	
	public void loadMySQL() {
		if (getConfig().getBoolean("Config.MySQL")) {
			// A relative java.io.File, so MySQL.yml is resolved against the server's working
			// directory, not the plugin's data folder.
			File f = new File("MySQL.yml");
			FileConfiguration cfg = YamlConfiguration.loadConfiguration(f);
			String host = cfg.getString("Host");
			String db = cfg.getString("Database");
			String user = cfg.getString("User");
			String pw = cfg.getString("Password");
			try {
			mysql = new MySQL(host, db, user, pw);
			// Name fits a 16-character player name; Nicked is used as a 0/1 flag by toggle and
			// createPlayer.
			mysql.update("CREATE TABLE IF NOT EXISTS Nick(Name varchar(16) , Nicked int);");
			} catch(Exception e) {
				System.out.println("ERROR! MySQL cant connect!");
			}
		}
	}
	public void onEnable() {
		// Set before handlers are registered, so getInstance is non-null once any event arrives.
		instance = this;
		loadCfg();
		loadMySQL();
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		new NickSystem();
		new NickSystem(this);
		// These maps are created here rather than at declaration, so changeSkin depends on
		// onEnable having run.
		health = new HashMap<CraftPlayer, Double>();
		loc = new HashMap<CraftPlayer, Location>();
		food = new HashMap<CraftPlayer, Integer>();
		bungeecord = getConfig().getBoolean("bungeecord");
		nickatthisserver = getConfig().getBoolean("NickAtThisServer");
		// Each entry is an account UUID string, resolved to a name through UUIDFetcher when a
		// random skin is picked. The last entry is also the fallback used by changeSkin.
		skins.add("e9013c2f-da01-425f-a48b-516f55e94386");
		skins.add("8d05a5ec-100b-4914-8e5f-4fe434b27393");
		skins.add("d923f435-7061-46d3-8b2e-bbb00d2d7efc");
		skins.add("e342d64d-78c3-4aae-b075-ae5acc06e487");
		skins.add("90ed7af4-6e8c-4d54-824d-e74c2519c655");
		skins.add("48eec768-39d7-4df7-93ae-b64adcb2061a");
		skins.add("d7900636-758f-406d-be9e-9d92cfa80b59");
		skins.add("9f1dce8a-e880-466c-9cf8-2e7ca55a1acb");
		skins.add("627f0f0b-9ede-4682-abe4-00114eabcc8a");
		skins.add("7bc638a8-dfcd-4496-8fc1-9481421f8a3b");
		skins.add("30e51afa-d8a1-4ddd-87b4-b155fc7ea5ac");
		skins.add("07ce633c-0ca4-4e6a-90d7-3d3600f35f1d");
		skins.add("1ecb9a6f-36ed-45b7-bb50-84a2b5ce147c");
		skins.add("c6e32ac4-a4af-4973-982e-5010b800aadc");
		skins.add("a8a08aea-987c-466d-8fed-2149798e3e1f");
		skins.add("c21f069b-137c-4992-8edc-e1a12995ff0f");
		skins.add("3d08f3e7-e534-4866-863d-26537ed33002");
		skins.add("c7fddb9a-adfd-4be3-b326-d700df252e88");
		skins.add("79376253-7ec9-46d5-bad2-f38e338342d9");
	}
	public void onDisable() {
		boolean UnnickOnServerReload = getConfig().getBoolean("Config.UnnickOnServerReload");
		if(UnnickOnServerReload) {
		// Iterates over a copy, so removeNick can change the underlying collection without
		// breaking the loop.
		for(Player player : new ArrayList<Player>(NickSystem.getNickedPlayers())) {
			NickSystem.removeNick(player);
		}
		}
		// The connection is closed only when MySQL was configured, matching the condition in
		// loadMySQL.
		if(getConfig().getBoolean("Config.MySQL")) {
			mysql.close();
		}
	}
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(enabled) {
		FileConfiguration cfg = getConfig();
		boolean joinitem = cfg.getBoolean("Config.joinitem");
		boolean usePermissions = cfg.getBoolean("Config.usePermissions");
		
		if(joinitem) {
			if(usePermissions == false || p.hasPermission("nick.joinitem")) {
		ItemStack stack = new ItemStack(Material.NAME_TAG);
		ItemMeta meta = stack.getItemMeta();
		String name = cfg.getString("Config.ItemName");
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
		stack.setItemMeta(meta);
		int slot = cfg.getInt("Config.ItemSlot");
		// ItemSlot is counted from 1, so a configured 1 becomes inventory index 0, the first
		// hotbar slot.
		p.getInventory().setItem(slot-1, stack);
			}
		}
		
		}
		if(bungeecord) {
			if(nickatthisserver) {
			// Nicks only when the real name is not tracked yet and the Nick table's flag for that
			// name is true.
			if(!isnicked.contains(p.getName()) && hasNickOn(p.getName())) {
				NickSystem.setNick(p);
				// The template is filled after setNick, so [Name] takes whatever display name
				// setNick left on the player.
				String tabcolor = getConfig().getString("Config.tabAndChatColor").replace("[Name]", p.getDisplayName());
				p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', tabcolor));
				p.setDisplayName(ChatColor.translateAlternateColorCodes('&', tabcolor));
				isnicked.add(p.getName());
				String nickmsg = getConfig().getString("Config.NickMSG").replace("%PREFIX%", getConfig().getString("Config.prefix"));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg.replace("[Nickname]", p.getCustomName())));
				// nextInt(size) yields 0 to size-1 and throws on an empty list, so skins must be
				// filled first.
				String skinuuid = skins.get(new Random().nextInt(skins.size()));
				changeSkin((CraftPlayer) p, UUIDFetcher.getName(UUID.fromString(skinuuid)));
			}
			}
		}
	}
	@EventHandler
	public void onChangeWorld(PlayerChangedWorldEvent event) {
		String world = event.getPlayer().getWorld().getName();
		Player p = event.getPlayer();
		if(getConfig().getBoolean("Config.multiworld")) {
			List<String> disabledWorlds = getConfig().getStringList("Config.disabledWorlds");
			if(disabledWorlds.contains(world)) {
				// Checks NickSystem's own state here, while the other paths check the isnicked
				// list.
				if(NickSystem.isNicked(p) && getConfig().getBoolean("Config.unnickAtDisabledWorlds")) {
					String unnickmsg = getConfig().getString("Config.UnnickMSG");
					String prefix = getConfig().getString("Config.prefix");
					unnickmsg = unnickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', unnickmsg));
					NickSystem.removeNick(p);
					isnicked.remove(p.getName());
					// Passing the player's real name makes changeSkin fetch and apply their
					// original textures.
					changeSkin((CraftPlayer) p, p.getName());
					p.setPlayerListName(p.getName());
					p.setDisplayName(p.getName());
				}
			} else {
				boolean usePermissions = getConfig().getBoolean("Config.usePermissions");
				if(!usePermissions || p.hasPermission("nick.cmd")) {
				// The old nick is removed first, so each world change replaces it rather than
				// stacking a second one.
				if(isnicked.contains(p.getName())) {
					NickSystem.removeNick(p);
					isnicked.remove(p.getName());
				}
				NickSystem.setNick(p);
				FileConfiguration cfg = getConfig();
				String tabcolor = cfg.getString("Config.tabAndChatColor");
				tabcolor = tabcolor.replace("[Name]", p.getDisplayName());
				p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', tabcolor));
				p.setDisplayName(ChatColor.translateAlternateColorCodes('&', tabcolor));
				isnicked.add(p.getName());
				String nickmsg = cfg.getString("Config.NickMSG");
				String prefix = cfg.getString("Config.prefix");
				nickmsg = nickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
				nickmsg = nickmsg.replace("[Nickname]", p.getCustomName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
				Random ran = new Random();
				// nextInt(1) always returns 0, so the switch always takes case 0 and a random skin
				// is always applied.
				int auswahl = ran.nextInt(1);
				switch(auswahl) {
				case 0:
					int skinzahl = ran.nextInt(skins.size());
					String skinuuid = skins.get(skinzahl); 
					String skinname = UUIDFetcher.getName(UUID.fromString(skinuuid));
					changeSkin((CraftPlayer) p, skinname);		
					break;
				}
				}
			}
		}
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent e) {
		if(e.getItem() == null) {
			return;
		}
		if(enabled) {
		Player p = e.getPlayer();
		// Writes the in-memory config back to disk on every interaction that reaches this point.
		saveConfig();
		FileConfiguration cfg = getConfig();
		String item = cfg.getString("Config.ItemName");
		// An item without a display name yields null here, and equalsIgnoreCase(null) is false, so
		// such items are ignored.
		if(e.getAction() != null && e.getItem() != null && e.getMaterial() != null && ChatColor.translateAlternateColorCodes('&', item).equalsIgnoreCase(e.getItem().getItemMeta().getDisplayName()) && (e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
			if(!isnicked.contains(p.getName())) {
				// When NickDelay is on, a player whose delay has not passed gets the HasntParsed
				// message and keeps their current state.
				if(NickSystem.NickDelay && !NickSystem.hasDelayParsed(p)) {
					
				String prefix = getConfig().getString("Config.prefix");
				// Replaces every & with the section sign directly, unlike the other messages,
				// which use translateAlternateColorCodes.
				notparsed = getConfig().getString("Config.HasntParsed").replace("%PREFIX%", prefix).replace("&", "\u00a7");
				p.sendMessage(notparsed);
				return;
				} else {
				NickSystem.setNick(p);
				String tabcolor = cfg.getString("Config.tabAndChatColor");
				tabcolor = tabcolor.replace("[Name]", p.getDisplayName());
				p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', tabcolor));
				p.setDisplayName(ChatColor.translateAlternateColorCodes('&', tabcolor));
				isnicked.add(p.getName());
				String nickmsg = cfg.getString("Config.NickMSG");
				String prefix = cfg.getString("Config.prefix");
				nickmsg = nickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
				nickmsg = nickmsg.replace("[Nickname]", p.getCustomName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
				
				Random ran = new Random();
				int auswahl = ran.nextInt(1);
				switch(auswahl) {
				case 0:
					int skinzahl = ran.nextInt(skins.size());
					String skinuuid = skins.get(skinzahl); 
					String skinname = UUIDFetcher.getName(UUID.fromString(skinuuid));
					changeSkin((CraftPlayer) p, skinname);		
					break;
				}
			}
			} else {
				String unnickmsg = cfg.getString("Config.UnnickMSG");
				String prefix = cfg.getString("Config.prefix");
				unnickmsg = unnickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', unnickmsg));
				NickSystem.removeNick(p);
				isnicked.remove(p.getName());
				changeSkin((CraftPlayer) p, p.getName());
				p.setPlayerListName(p.getName());
				p.setDisplayName(p.getName());
				
			}
		}
		}
	}
	/**
	 * Holds real player names, not nicknames. It is synchronized because onChat reads it from the
	 * asynchronous chat thread.
	 */
	List<String> isnicked = Collections.synchronizedList(new ArrayList<String>());
	ArrayList<String> skins = new ArrayList<String>();
	/**
	 * Not persisted; every server start resets it to true, whatever /nick disable set before.
	 */
	boolean enabled = true;
	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("\u00a7cThis command is only for players!");
			return true;
		}
		Player p = (Player) sender;
		if(enabled || (args.length == 1 && args[0].equalsIgnoreCase("enable"))) {
		if(cmd.getName().equalsIgnoreCase("nick")) {
			// With no arguments, /nick toggles the sender's own nick, using the same steps as the
			// item.
			if(args.length == 0) {
				boolean usePermissions = getConfig().getBoolean("Config.usePermissions");
				if(!usePermissions || p.hasPermission("nick.cmd")) {
				if(!isnicked.contains(p.getName())) {
					if(NickSystem.NickDelay && !NickSystem.hasDelayParsed(p)) {
						notparsed = getConfig().getString("Config.HasntParsed").replace("%PREFIX%", getConfig().getString("Config.prefix")).replace("&", "\u00a7");
						p.sendMessage(notparsed);
						return false;
					} else {
					NickSystem.setNick(p);
					FileConfiguration cfg = getConfig();
					String tabcolor = cfg.getString("Config.tabAndChatColor");
					tabcolor = tabcolor.replace("[Name]", p.getDisplayName());
					p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', tabcolor));
					p.setDisplayName(ChatColor.translateAlternateColorCodes('&', tabcolor));
					isnicked.add(p.getName());
					String nickmsg = cfg.getString("Config.NickMSG");
					String prefix = cfg.getString("Config.prefix");
					nickmsg = nickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
					nickmsg = nickmsg.replace("[Nickname]", p.getCustomName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
					
					Random ran = new Random();
					int auswahl = ran.nextInt(1);
					switch(auswahl) {
					case 0:
						int skinzahl = ran.nextInt(skins.size());
						String skinuuid = skins.get(skinzahl); 
						String skinname = UUIDFetcher.getName(UUID.fromString(skinuuid));
						changeSkin((CraftPlayer) p, skinname);		
						break;
					}
					} 
				} else {
					
					FileConfiguration cfg = getConfig();
					String unnickmsg = cfg.getString("Config.UnnickMSG");
					String prefix = cfg.getString("Config.prefix");
					unnickmsg = unnickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', unnickmsg));
					NickSystem.removeNick(p);
					isnicked.remove(p.getName());
					changeSkin((CraftPlayer) p, p.getName());
					p.setPlayerListName(p.getName());
					
			}
				}	
			} else if(args.length == 1) {
				 boolean usePermissions = getConfig().getBoolean("Config.usePermissions");
				if(!usePermissions || p.hasPermission("nick.cmd.others"))  {
				if(args[0].equalsIgnoreCase("reload")) {
					reloadConfig();
					p.sendMessage("\u00a7aThe plugin was reloaded!");
					return true;
				}
				@SuppressWarnings("deprecation")
				Player tar = Bukkit.getPlayer(args[0]);
				if(tar != null && !isnicked.contains(tar.getName())) {
					NickSystem.setNick(tar);
					
					FileConfiguration cfg = getConfig();
					String tabcolor = cfg.getString("Config.tabAndChatColor");
					tabcolor = tabcolor.replace("[Name]", tar.getDisplayName());
					tar.setPlayerListName(ChatColor.translateAlternateColorCodes('&', tabcolor));
					tar.setDisplayName(ChatColor.translateAlternateColorCodes('&', tabcolor));
					isnicked.add(tar.getName());
					String nickmsg = cfg.getString("Config.NickMSG");
					String prefix = cfg.getString("Config.prefix");
					nickmsg = nickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
					nickmsg = nickmsg.replace("[Nickname]", tar.getCustomName());
					tar.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
					String haveSet = cfg.getString("Config.setOther");
					// The prefix is inserted untranslated, but the whole string is translated when
					// sent, so the colours still apply.
					haveSet = haveSet.replace("%PREFIX%", prefix);
					haveSet = haveSet.replace("%TARGET%", tar.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', haveSet));
					
					Random ran = new Random();
					int auswahl = ran.nextInt(1);
					switch(auswahl) {
					case 0:
						int skinzahl = ran.nextInt(skins.size());
						String skinuuid = skins.get(skinzahl); 
						String skinname = UUIDFetcher.getName(UUID.fromString(skinuuid));
						changeSkin((CraftPlayer) tar, skinname);		
						break;
			}
				} else if(tar != null && isnicked.contains(tar.getName())) {
					FileConfiguration cfg = getConfig();
					String unnickmsg = cfg.getString("Config.UnnickMSG");
					String prefix = cfg.getString("Config.prefix");
					unnickmsg = unnickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
					tar.sendMessage(ChatColor.translateAlternateColorCodes('&', unnickmsg));
					NickSystem.removeNick(tar);
					isnicked.remove(tar.getName());
					
					String haveSet = cfg.getString("Config.unnickOther");
					haveSet = haveSet.replace("%PREFIX%", prefix);
					haveSet = haveSet.replace("%TARGET%", tar.getName());
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', haveSet));
					
					changeSkin((CraftPlayer) tar, tar.getName());
					tar.setPlayerListName(tar.getName());
				}
				}
				// Both switches skip their permission check when Config.usePermissions is false.
				if(args[0].equalsIgnoreCase("enable")) {
					if(!usePermissions || p.hasPermission("nick.enable")) {
						enabled = true;
					}
				} else if(args[0].equalsIgnoreCase("disable")) {
					if(p.hasPermission("nick.disable") || !usePermissions) {
						enabled = false;
					}
				}
			} else if(args.length == 2) {
			boolean usePermissions = getConfig().getBoolean("Config.usePermissions");
			if(args[0].equalsIgnoreCase("own")) {
				if(p.hasPermission("nick.set.own") || usePermissions == false) {
				String nick = args[1];
				NickSystem.setNick(p, nick);
				String nickmsg = getConfig().getString("Config.NickMSG");
				String prefix = getConfig().getString("Config.prefix");
				// The prefix's & codes are swapped by hand before insertion; the message is
				// translated again when sent.
				prefix = prefix.replace("&", "\u00a7");
				nickmsg = nickmsg.replace("%PREFIX%", prefix);
				nickmsg = nickmsg.replace("[Nickname]", p.getCustomName());
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
				}
			}
			} else if(args.length == 3) {
			// /nick own <player> <name> sets a chosen nick on another online player. Like the
			// two-argument form, it leaves isnicked and the skin untouched.
			if(args[0].equalsIgnoreCase("own") && (!getConfig().getBoolean("Config.usePermissions") || p.hasPermission("nick.cmd.others"))) {
				Player tar = Bukkit.getPlayer(args[1]);
				if(tar != null) {
					
				String name = args[2];
					NickSystem.setNick(tar, name);
					String nickmsg = getConfig().getString("Config.NickMSG");
					String prefix = getConfig().getString("Config.prefix");
					nickmsg = nickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
					nickmsg = nickmsg.replace("[Nickname]", tar.getCustomName());
					tar.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
					String setO = getConfig().getString("Config.setOther");
					// Manual & replacement is applied to the template and then to the prefix, so
					// both end up coloured before sending.
					setO = setO.replace("&", "\u00a7");
					setO = setO.replace("%PREFIX%", getConfig().getString("Config.prefix").replace("&", "\u00a7"));
					setO = setO.replace("%TARGET%", tar.getName());
					p.sendMessage(setO);
				} else {
					p.sendMessage("\u00a7cThis Player is not online!");
				}
					
				}
				
			}
		}
		// /nicknames edits NickSystem.Names. add rejects a name already present and remove rejects
		// one that is absent, both decided by Names.contains.
		if(cmd.getName().equalsIgnoreCase("nicknames")) {
			if(args.length == 0) {
				p.sendMessage("\u00a7c/nicknames <add|remove> NAME");
			} else if(args.length == 2) {
				boolean usePermissions = getConfig().getBoolean("Config.usePermissions");
				if(p.hasPermission("nicknames.command") || !usePermissions) {
					if(args[0].equalsIgnoreCase("add")) {
						String name = args[1];
						if(!NickSystem.Names.contains(name)) {
							NickSystem.addName(name);
							p.sendMessage("\u00a7aYou added the Name: \u00a7b" + name);
						} else {
							p.sendMessage("\u00a7cThis Name is already in the Namelist ");
						}
					} else  if(args[0].equalsIgnoreCase("remove")) {
						String name = args[1];
						if(NickSystem.Names.contains(name)) {
							NickSystem.removeName(name);
							p.sendMessage("\u00a7aYou removed the Word \u00a7b" + name);
							
						} else {
							p.sendMessage("\u00a7cThis Word is not in the List!");
						}
					} else {
						p.sendMessage("\u00a7c/nicknames <add|remove> NAME");
					}
				}
			} else {
				p.sendMessage("\u00a7c/nicknames <add|remove> NAME");
			}
	}
		} else {
			p.sendMessage("\u00a7cPlugin is not enabled! \u00a7a/nick enable");
		}
		
		return true;
	}
	
	/**
	 * Both maps are keyed by player and overwritten on each changeSkin; the delayed task reads
	 * them back.
	 */
	HashMap<Player, ItemStack[]> olditems = new HashMap<>();
	HashMap<Player, ItemStack[]> oldarmor = new HashMap<>();
	/**
	 * Fetches the game profile for nameFromPlayer's UUID. On any exception it retries with the
	 * name of the fallback UUID, which is also the last entry in skins.
	 */
	public void changeSkin(CraftPlayer cp, String nameFromPlayer) {
		GameProfile skingp = cp.getProfile();
		try {
			skingp = GameProfileBuilder.fetch(UUIDFetcher.getUUID(nameFromPlayer));
		} catch (Exception e) {
			changeSkin(cp, UUIDFetcher.getName(UUID.fromString("79376253-7ec9-46d5-bad2-f38e338342d9")));
			return;
		}
		// Only the textures property is moved: all existing texture entries on the live profile
		// are dropped, then the fetched ones are added.
		Collection<Property> props = skingp.getProperties().get("textures");
		cp.getProfile().getProperties().removeAll("textures");
		cp.getProfile().getProperties().putAll("textures", props);
		
		
		// Inventory and armor are saved before clearing and restored in the delayed task, so items
		// survive the respawn.
		this.olditems.put(cp, cp.getInventory().getContents());
		this.oldarmor.put(cp, cp.getInventory().getArmorContents());
		cp.getInventory().clear();

		// The saved location is one block above the current one; the delayed task teleports there.
		loc.put(cp, cp.getLocation().add(0, 1, 0));
		health.put(cp, cp.getHealth());
		food.put(cp, cp.getFoodLevel());
		// Despawn the player for all clients, then re-add them later so the new skin is loaded
		 PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(
		 new int[] { cp.getEntityId() });
		 sendPacket(destroy);
		 
		PacketPlayOutPlayerInfo tabremove = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.REMOVE_PLAYER, new EntityPlayer[] { cp.getHandle() });
		sendPacket(tabremove);
		// Hiding the player on every client, combined with the despawn and tab removal, makes
		// clients drop the old skin.
		for (Player player : Bukkit.getOnlinePlayers()) {
			player.hidePlayer(cp);
		}
		cp.setFoodLevel(food.get(cp));
		// runTaskLater with 4 waits four server ticks, about 0.2 seconds at 20 ticks per second,
		// before restoring the player.
		new BukkitRunnable() {
			
			@Override
			public void run() {
				cp.setHealth(health.get(cp));
				cp.teleport(loc.get(cp));
				cp.getInventory().setArmorContents(oldarmor.get(cp));
				cp.getInventory().setContents(olditems.get(cp));
				// The player is re-added to the tab list before being shown, so clients have the
				// new profile textures when the entity is spawned.
				PacketPlayOutPlayerInfo tabadd = new PacketPlayOutPlayerInfo(
						PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
						new EntityPlayer[] { cp.getHandle() });
				sendPacket(tabadd);
				PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn(
						cp.getHandle());
				for (Player all : Bukkit.getOnlinePlayers()) {
					all.showPlayer(cp);
					// The spawn packet goes to everyone except the player themself; showPlayer
					// still runs for all, including the player.
					if (!all.getName().equals(cp.getName())) {
						((CraftPlayer) all).getHandle().playerConnection
								.sendPacket(spawn);
					}
				}
			}
		}.runTaskLater(this, 4);
	}
	/**
	 * Keyed by CraftPlayer, filled by changeSkin and read back in its delayed task. Each new call
	 * for the same player overwrites the entry.
	 */
	private HashMap<CraftPlayer, Double> health;
	private HashMap<CraftPlayer, Location> loc;
	private HashMap<CraftPlayer, Integer> food;
	@EventHandler
	public void onTab(PlayerChatTabCompleteEvent e) {
		for (Player player : Bukkit.getOnlinePlayers()) {
			if(isnicked.contains(player.getName())) {
					e.getTabCompletions().add(player.getCustomName());
					e.getTabCompletions().remove(player.getName());
			}
		}

	}
	/**
	 * Sends the packet to every online player, including the one whose skin is changing.
	 */
	public void sendPacket(Packet<?> packet) {
		for(Player all : Bukkit.getOnlinePlayers()) {
			((CraftPlayer) all).getHandle().playerConnection.sendPacket(packet);
		}
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(enabled) {
		if(isnicked.contains(p.getName())) {
		NickSystem.removeNick(p);
		isnicked.remove(p.getName());
		changeSkin((CraftPlayer) p, p.getName());
		}
		}
	}
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(enabled && getConfig().getBoolean("Config.changeChat")) {
		if(isnicked.contains(p.getName())) {
			FileConfiguration cfg = getConfig();
			String chat = cfg.getString("Config.Chat");
			chat = chat.replace("%NAME%", p.getDisplayName());
			chat = chat.replace("%MSG%", e.getMessage());
			e.setCancelled(true);
			for (Player all : Bukkit.getOnlinePlayers()) {
				all.sendMessage(ChatColor.translateAlternateColorCodes('&', chat));
			}
			
		}
		}
	}
	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql(String value) {
		if(value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	/**
	 * Reads the Nicked column as a boolean, where 0 is false and any other number is true. A
	 * missing row or an SQLException gives false.
	 */
	public boolean hasNickOn(String name) {
		try {
			ResultSet rs = mysql.query("SELECT * FROM Nick WHERE Name= '" + escapeSql(name) + "'");
			if(!rs.next()) {
				return false;
			}
			return rs.getBoolean("Nicked");
		} catch (SQLException e) {
			return false;
		}
	}
	/**
	 * Flips the stored flag and tells the player the new state, which requires them to be online.
	 * The messages use the root keys ToggleNickON, ToggleNickOFF and Prefix, not the Config
	 * section. An unknown name first gets a row with 0, so the recursive call turns it on.
	 */
	public void toggle(String name) {
		if(playerExists(name)) {
			if(hasNickOn(name)) {
				mysql.update("UPDATE Nick SET Nicked='0' WHERE Name= '" + escapeSql(name) + "'");
				String msg = getConfig().getString("ToggleNickOFF").replace("%PREFIX%", getConfig().getString("Prefix").replace("&", "\u00a7")).replace("&", "\u00a7");
				Bukkit.getPlayer(name).sendMessage(msg);
			} else {
				mysql.update("UPDATE Nick SET Nicked='1' WHERE Name= '" + escapeSql(name) + "'");
				String msg = getConfig().getString("ToggleNickON").replace("%PREFIX%", getConfig().getString("Prefix").replace("&", "\u00a7")).replace("&", "\u00a7");
				Bukkit.getPlayer(name).sendMessage(msg);
			}
		} else {
		createPlayer(name);
		toggle(name);
		}
	}
	/**
	 * New rows always start un-nicked, with Nicked set to 0.
	 */
	public void createPlayer(String name) {
		mysql.update("INSERT INTO Nick(Name,Nicked) VALUES ('" + escapeSql(name) + "', '" + 0 + "');");
	}
	/**
	 * A name exists when a row is returned with a non-null Name; an SQLException counts as absent.
	 */
	public boolean playerExists(String name) {
		try {
			ResultSet rs = mysql.query("SELECT * FROM Nick WHERE Name= '" + escapeSql(name) + "'");
			if(!rs.next()) {
				return false;
			}
			return rs.getString("Name") != null;
		} catch (SQLException e) {
			return false;
		}
	}
	/**
	 * Only ensures a row exists; once createPlayer has added it, the recursive call finds the row
	 * and returns without changing the flag.
	 */
	public void toggleNick(String name) {
		if(!playerExists(name)) {
			createPlayer(name);
			toggleNick(name);
		}
	}
	@EventHandler
	public void onJoinNick(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		if(enabled) {
		FileConfiguration cfg = getConfig();
		boolean join = cfg.getBoolean("Config.joinNick");
		boolean usePermissions = getConfig().getBoolean("Config.usePermissions");
		if((p.hasPermission("nick.joinnick") || !usePermissions) && join) {
			NickSystem.setNick(p);
			String tabcolor = cfg.getString("Config.tabAndChatColor");
			tabcolor = tabcolor.replace("[Name]", p.getDisplayName());
			p.setPlayerListName(ChatColor.translateAlternateColorCodes('&', tabcolor));
			p.setDisplayName(ChatColor.translateAlternateColorCodes('&', tabcolor));
			isnicked.add(p.getName());
			String nickmsg = cfg.getString("Config.NickMSG");
			String prefix = cfg.getString("Config.prefix");
			nickmsg = nickmsg.replace("%PREFIX%", ChatColor.translateAlternateColorCodes('&', prefix));
			nickmsg = nickmsg.replace("[Nickname]", p.getCustomName());
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', nickmsg));
			
			Random ran = new Random();
			int auswahl = ran.nextInt(1);
			switch(auswahl) {
			case 0:
				int skinzahl = ran.nextInt(skins.size());
				String skinname = UUIDFetcher.getName(UUID.fromString(skins.get(skinzahl)));
				changeSkin((CraftPlayer) p, skinname);		
				break;
		}
		}
		
		}
	}

	
}
