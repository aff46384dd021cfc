package de.seldenia.nick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Looks players up through Mojang's profile web API. Its address is the system property mojang.api
 * (mojang.sessionserver for profiles), Mojang's public address when unset.
 */
public class UUIDFetcher {

	static JsonObject get(String property, String address, String path) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(property, address) + path).openConnection();
		if (connection.getResponseCode() != 200) {
			throw new IOException("No profile at " + path);
		}
		try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
			return new JsonParser().parse(reader).getAsJsonObject();
		}
	}

	/**
	 * @throws IOException when no player has that name
	 */
	public static UUID getUUID(String name) throws IOException {
		String id = get("mojang.api", "https://api.mojang.com", "/users/profiles/minecraft/" + name).get("id").getAsString();
		return UUID.fromString(id.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"));
	}

	/**
	 * @return the name, or null when the UUID is unknown
	 */
	public static String getName(UUID uuid) {
		try {
			return GameProfileBuilder.fetch(uuid).getName();
		} catch (IOException e) {
			return null;
		}
	}
}
