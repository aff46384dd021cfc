// Stand-in for Spigot 1.8.8 (not the real server): YAML settings read by dotted path, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private Map<String, Object> values = new LinkedHashMap<>();
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/** The list at that path as strings; empty when it is no list. */
	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		// Every item, null or map included, is added through String.valueOf here, unlike Bukkit,
		// which keeps only strings and primitive wrappers.
		for (Object item : value instanceof List ? (List<?>) value : new ArrayList<>()) {
			list.add(String.valueOf(item));
		}
		return list;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void load(InputStream in) {
		Object loaded = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
		// A file whose top level is not a map loads as empty here, whereas Bukkit throws
		// InvalidConfigurationException.
		values = loaded instanceof Map ? (Map<String, Object>) loaded : new LinkedHashMap<String, Object>();
	}

	public void save(File file) throws IOException {
		if (copyDefaults && defaults != null) {
			merge(values, defaults.values);
		}
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, out);
		}
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> into, Map<String, Object> from) {
		for (Map.Entry<String, Object> entry : from.entrySet()) {
			Object own = into.get(entry.getKey());
			if (own == null) {
				into.put(entry.getKey(), entry.getValue());
			} else if (own instanceof Map && entry.getValue() instanceof Map) {
				merge((Map<String, Object>) own, (Map<String, Object>) entry.getValue());
			}
		}
	}
}
