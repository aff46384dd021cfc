/*
 * Base class of the plugin tests: start copies the built jar into plugins, writes the given
 * config.yml lines and boots a server in the working folder; join, last, packets and skin read
 * state back; stop runs after each test unless the test already stopped the server and cleared the
 * field.
 */
package de.seldenia.nick;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.AfterEach;

/** Starts the stand-in server in the working folder with plugins/Nick.jar, as a server owner would. */
abstract class ServerTest {
	CraftServer server;

	/** @param config the lines of plugins/Nick/config.yml; the jar's config.yml gives the rest */
	void start(String... config) throws Exception {
		new File("plugins/Nick").mkdirs();
		// basedir must be set and target/Nick.jar must already be built before the tests run.
		Files.copy(Paths.get(System.getProperty("basedir"), "target", "Nick.jar"), Paths.get("plugins", "Nick.jar"),
				StandardCopyOption.REPLACE_EXISTING);
		// The file is rewritten on every start, so no settings carry over from an earlier test;
		// with no lines it is empty and every value comes from the jar.
		Files.write(Paths.get("plugins", "Nick", "config.yml"), Arrays.asList(config));
		server = new CraftServer(new File("."));
	}

	CraftPlayer join(String name, String... permissions) {
		server.run("join " + name);
		for (String permission : permissions) {
			// Nodes are granted only after the join, so anything the join itself checks does not
			// see them.
			server.run("perm " + name + " " + permission);
		}
		return server.getPlayer(name);
	}

	static String last(CraftPlayer player) {
		// Throws when the player has no messages yet.
		return player.messages.get(player.messages.size() - 1);
	}

	static String packets(CraftPlayer player) {
		return player.getHandle().playerConnection.sent.toString();
	}

	static String skin(CraftPlayer player) {
		// The greedy .* keeps only what follows the last " skin=" in toString; without that text
		// the whole string comes back.
		return player.toString().replaceAll(".* skin=", "");
	}

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop();
		}
	}
}
