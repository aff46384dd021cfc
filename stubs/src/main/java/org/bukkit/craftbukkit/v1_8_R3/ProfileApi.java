// Stand-in for Mojang's profile web API (not the real service): an HTTP server on the loopback address
// that knows the skin accounts in skin-accounts.txt and every player who joined. It answers
// /users/profiles/minecraft/<name> with the UUID and /session/minecraft/profile/<uuid> with the
// profile and its textures property, and sets mojang.api and mojang.sessionserver to its address.
package org.bukkit.craftbukkit.v1_8_R3;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileApi {
	private final Map<String, UUID> ids = new ConcurrentHashMap<>();
	private final Map<UUID, String> names = new ConcurrentHashMap<>();
	private final HttpServer http;

	public ProfileApi() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/skin-accounts.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				String[] account = line.split(" ");
				add(new GameProfile(UUID.fromString(account[0]), account[1]));
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::answer);
		http.start();
		String address = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort();
		System.setProperty("mojang.api", address);
		System.setProperty("mojang.sessionserver", address);
	}

	/** Makes the profile known to the API and gives it its textures property. */
	public void add(GameProfile profile) {
		ids.put(profile.getName().toLowerCase(), profile.getId());
		names.put(profile.getId(), profile.getName());
		// The property carries no signature, while the session server signs textures when asked
		// with unsigned=false.
		profile.getProperties().put("textures", new Property("textures", texture(profile.getId()), null));
	}

	private String texture(UUID id) {
		// Unlike the service's value, this JSON has no timestamp and its skin URL is a bare path.
		String json = "{\"profileId\":\"" + hex(id) + "\",\"profileName\":\"" + names.get(id)
				+ "\",\"textures\":{\"SKIN\":{\"url\":\"/texture/" + hex(id) + "\"}}}";
		return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
	}

	private static String hex(UUID id) {
		return id.toString().replace("-", "");
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String key = path.substring(path.lastIndexOf('/') + 1);
		String body = null;
		if (path.startsWith("/users/profiles/minecraft/") && ids.containsKey(key.toLowerCase())) {
			UUID id = ids.get(key.toLowerCase());
			body = "{\"id\":\"" + hex(id) + "\",\"name\":\"" + names.get(id) + "\"}";
		} else if (path.startsWith("/session/minecraft/profile/") && key.matches("[0-9a-f]{32}")) {
			UUID id = UUID.fromString(key.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5"));
			if (names.containsKey(id)) {
				body = "{\"id\":\"" + key + "\",\"name\":\"" + names.get(id)
						+ "\",\"properties\":[{\"name\":\"textures\",\"value\":\"" + texture(id) + "\"}]}";
			}
		}
		byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body != null ? 200 : path.startsWith("/session/") ? 204 : 404,
				bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public void stop() {
		http.stop(0);
	}
}
