// Stand-in for Spigot 1.8.8 (not the real server): loads a YAML file; an absent file is empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				config.load(in);
			} catch (IOException e) {
				e.printStackTrace(System.out);
			}
		}
		return config;
	}
}
