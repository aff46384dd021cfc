/*
 * Runs the plugin against a real MySQL database: startWithMySQL writes MySQL.yml with the
 * credentials into the working folder before start and returns the running Nick instance. The
 * tests then call its toggle, hasNickOn, playerExists and createPlayer methods directly, and first
 * empty the Nick table because its rows outlive each test.
 */
package de.seldenia.nick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

/** Needs the MariaDB database and user that .ci/run creates. */
class MySQLTest extends ServerTest {

	Nick startWithMySQL(String password, String... config) throws Exception {
		// The password is a parameter so that one test can pass a wrong one and check how a failed
		// connection is handled.
		Files.write(Paths.get("MySQL.yml"), Arrays.asList("Host: localhost", "Database: nick", "User: nick", "Password: " + password));
		start(config);
		return Nick.getInstance();
	}

	@Test
	void toggleFlipsTheNickedFlagAndDisableCloses() throws Exception {
		Nick nick = startWithMySQL("nick", "Config: {MySQL: true}");
		nick.mysql.update("DELETE FROM Nick");
		CraftPlayer alice = join("Alice");
		nick.toggle("Alice");
		assertTrue(nick.hasNickOn("Alice"));
		assertEquals("\u00a78[\u00a75Nick\u00a78] \u00a7aYou will be nicked on join", last(alice));
		nick.toggle("Alice");
		assertFalse(nick.hasNickOn("Alice"));
		assertTrue(nick.playerExists("Alice"));
		assertTrue(last(alice).endsWith("You will no longer be nicked on join"));
		// Stopping must close the connection, so any later query throws SQLException.
		server.run("stop");
		server = null;
		assertThrows(SQLException.class, () -> nick.mysql.query("SELECT 1"));
	}

	@Test
	void aPlayerWithTheFlagOnIsNickedOnJoin() throws Exception {
		// The extra strings become further top-level lines of config.yml.
		Nick nick = startWithMySQL("nick", "Config: {MySQL: true}", "bungeecord: true", "NickAtThisServer: true");
		nick.mysql.update("DELETE FROM Nick");
		join("Alice");
		nick.toggle("Alice");
		nick.createPlayer("Bob");
		server.run("quit Alice");
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		// Alice has the flag on and Bob only a row with it off, so only Alice is nicked when they
		// join again.
		assertEquals(CommandTest.NICKED + alice.getCustomName(), last(alice));
		assertEquals("\u00a77" + alice.getCustomName(), alice.getDisplayName());
		assertNotEquals("Alice", skin(alice));
		assertFalse(NickSystem.isNicked(bob));
	}

	@Test
	void aBadConnectionIsReportedAndThePluginStillEnables() throws Exception {
		startWithMySQL("wrong", "Config: {MySQL: true, usePermissions: false}");
		// The failure is expected in the server output, yet nicking without MySQL must still work.
		assertTrue(CraftServer.output().contains("ERROR! MySQL cant connect!"));
		CraftPlayer alice = join("Alice");
		server.run("Alice /nick");
		assertTrue(NickSystem.isNicked(alice));
	}
}
