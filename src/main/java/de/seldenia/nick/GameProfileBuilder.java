package de.seldenia.nick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.util.UUID;

/**
 * Builds a player's GameProfile, with its textures property, from Mojang's session server.
 */
public class GameProfileBuilder {

	/**
	 * @throws IOException when there is no profile for that UUID
	 */
	public static GameProfile fetch(UUID uuid) throws IOException {
		JsonObject json = UUIDFetcher.get("mojang.sessionserver", "https://sessionserver.mojang.com",
				"/session/minecraft/profile/" + uuid.toString().replace("-", "") + "?unsigned=false");
		GameProfile profile = new GameProfile(uuid, json.get("name").getAsString());
		for (JsonElement element : json.getAsJsonArray("properties")) {
			JsonObject property = element.getAsJsonObject();
			String name = property.get("name").getAsString();
			JsonElement signature = property.get("signature");
			profile.getProperties().put(name, new Property(name, property.get("value").getAsString(), signature == null ? null : signature.getAsString()));
		}
		return profile;
	}
}
