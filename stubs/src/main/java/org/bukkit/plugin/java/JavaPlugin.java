// Stand-in for Spigot 1.8.8 (not the real server): a plug-in from a jar, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;
	private File jar;
	private FileConfiguration config;

	public final void init(String name, File dataFolder, File jar) {
		this.name = name;
		this.dataFolder = dataFolder;
		this.jar = jar;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Bukkit calls onLoad on every plug-in before enabling; this stub has no onLoad.
	 */
	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		try (JarFile file = new JarFile(jar)) {
			YamlConfiguration defaults = new YamlConfiguration();
			defaults.load(file.getInputStream(file.getEntry("config.yml")));
			config.setDefaults(defaults);
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			e.printStackTrace(System.out);
		}
	}
}
