/*
 * Drives the Nick plugin's /nick and /nicknames commands on a test server and checks the chat
 * messages, custom and display names, skins, the name pool and the packets other players receive.
 * Each test calls start with the config.yml lines it needs, joins players, issues commands written
 * as "Name /command" through server.run, and reads the results back with the ServerTest helpers.
 * With usePermissions: false every command runs without nodes; with no config lines, as in the
 * last test, each command needs its node.
 */
package de.seldenia.nick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
	/**
	 * The message a player gets when nicked, up to the nick itself; tests append the nick and
	 * compare it with the last message, and MySQLTest reuses it.
	 */
	static final String NICKED = "\u00a78[\u00a75Nick\u00a78] \u00a77You are now nicked as \u00a75";

	@Test
	void nickTwiceNicksWithSkinThenUnnicks() throws Exception {
		// No config lines, so permissions stay on and only Alice, who gets nick.cmd at join, may
		// use /nick.
		start();
		CraftPlayer alice = join("Alice", "nick.cmd");
		CraftPlayer bob = join("Bob");
		server.run("Alice /nick");
		String nick = alice.getCustomName();
		assertTrue(NickSystem.Names.contains(nick));
		assertEquals("\u00a77" + nick, alice.getDisplayName());
		assertEquals(NICKED + nick, last(alice));
		// packets(bob) is a list's toString, so packets are joined by ", " and the text ends in
		// "]"; contains finds the tab-list swap anywhere, endsWith checks the newest packets.
		assertTrue(packets(bob).contains("PlayerInfo REMOVE_PLAYER Alice, PlayerInfo ADD_PLAYER " + nick));
		assertTrue(packets(bob).endsWith("EntityDestroy [" + alice.getEntityId() + "], PlayerInfo REMOVE_PLAYER Alice]"));
		// The re-add and respawn for Bob are expected only after four ticks, and they still carry
		// the profile name Alice while the skin is another one.
		server.tick(4);
		assertTrue(packets(bob).endsWith("ADD_PLAYER Alice, NamedEntitySpawn " + alice.getEntityId() + " Alice]"));
		assertNotEquals("Alice", skin(alice));
		assertNotEquals("null", skin(alice));

		// A second /nick with no argument turns the nick off again and restores Alice's own skin.
		server.run("Alice /nick");
		server.tick(4);
		assertEquals("\u00a78[\u00a75Nick\u00a78] \u00a77You are no longer nicked", last(alice));
		assertEquals("Alice", alice.getCustomName());
		assertEquals("Alice", skin(alice));
	}

	@Test
	void nickOtherPlayerAndOwnNicks() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		// /nick with a player name nicks that player; the same command again unnicks him, each
		// time with a message to both.
		server.run("Alice /nick Bob");
		assertEquals(NICKED + bob.getCustomName(), last(bob));
		assertEquals("\u00a78[\u00a75Nick\u00a78] \u00a77You nicked \u00a75Bob", last(alice));
		server.run("Alice /nick Bob");
		assertEquals("Bob", bob.getCustomName());
		assertEquals("\u00a78[\u00a75Nick\u00a78] \u00a77You unnicked \u00a75Bob", last(alice));

		// "own NAME" nicks the sender with exactly that name and "own PLAYER NAME" nicks another
		// player; Carl never joined, so the last call is refused.
		server.run("Alice /nick own Steve");
		assertEquals("Steve", alice.getCustomName());
		assertTrue(last(alice).endsWith("You are now nicked as \u00a75Steve"));
		server.run("Alice /nick own Bob Herobrine");
		assertEquals("Herobrine", bob.getCustomName());
		assertEquals("\u00a78[\u00a75Nick\u00a78] \u00a77You nicked \u00a75Bob", last(alice));
		server.run("Alice /nick own Carl Herobrine");
		assertEquals("\u00a7cThis Player is not online!", last(alice));
	}

	@Test
	void nickDelayRefusesANewNickUntilItHasPassed() throws Exception {
		// A one-second delay, which the test counts as 20 ticks.
		start("Config: {usePermissions: false, NickDelay: true, NickDelayTimeInSeconds: 1}");
		CraftPlayer alice = join("Alice");
		server.run("Alice /nick own Steve");
		// Still within the delay, so this /nick is refused and Alice keeps Steve.
		server.run("Alice /nick");
		assertEquals("Steve", alice.getCustomName());
		assertEquals("\u00a78[\u00a75Nick\u00a78] \u00a7cYou have to wait before you can nick again", last(alice));
		server.tick(20);
		server.run("Alice /nick");
		assertNotEquals("Steve", alice.getCustomName());
	}

	@Test
	void reloadReadsTheConfigFromDisk() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		// The file is rewritten after start, so only a reload that reads the disk again can pick
		// up the new NickMSG.
		Files.write(Paths.get("plugins", "Nick", "config.yml"), Arrays.asList("Config: {usePermissions: false, NickMSG: 'Hi [Nickname]'}"));
		server.run("Alice /nick reload");
		assertEquals("\u00a7aThe plugin was reloaded!", last(alice));
		// Without a player name the command comes from the console; its reply is taken from what
		// server.run returns.
		assertEquals("\u00a7cThis command is only for players!", server.run("/nick reload").trim());
		server.run("Alice /nick");
		// The custom NickMSG replaces the whole message, with [Nickname] filled in and no prefix.
		assertEquals("Hi " + alice.getCustomName(), last(alice));
	}

	@Test
	void disableStopsCommandsAndEventsUntilEnable() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		server.run("Alice /nick disable");
		server.run("Alice /nick");
		assertEquals("\u00a7cPlugin is not enabled! \u00a7a/nick enable", last(alice));
		// While disabled, a joining player must not get the join item in slot 4.
		assertNull(join("Bob").getInventory().getItem(4));
		server.run("Alice /nick enable");
		server.run("Alice /nick");
		assertEquals(NICKED + alice.getCustomName(), last(alice));
	}

	@Test
	void nicknamesChangesThePool() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		// Lines and answers pair up by index: the second add and second remove of Foo hit the
		// duplicate and missing cases, xLwhZajy is expected in the default pool, and a missing
		// name or an unknown subcommand both give the usage.
		String[] lines = { "add Foo", "add Foo", "remove Foo", "remove Foo", "remove xLwhZajy", "add", "list Foo" };
		String[] answers = { "\u00a7aYou added the Name: \u00a7bFoo", "\u00a7cThis Name is already in the Namelist ",
				"\u00a7aYou removed the Word \u00a7bFoo", "\u00a7cThis Word is not in the List!",
				"\u00a7aYou removed the Word \u00a7bxLwhZajy", "\u00a7c/nicknames <add|remove> NAME",
				"\u00a7c/nicknames <add|remove> NAME" };
		for (int i = 0; i < lines.length; i++) {
			server.run("Alice /nicknames " + lines[i]);
			assertEquals(answers[i], last(alice));
		}
		// Seventeen characters, one over the 16 that NickSystemTest requires of every pool name,
		// so the name is refused and not added.
		assertTrue(server.run("Alice /nicknames add SeventeenLetters1").contains("SeventeenLetters1 is to long!"));
		assertFalse(NickSystem.Names.contains("SeventeenLetters1"));
	}

	@Test
	void aRemovedBuiltInNameIsNeverDrawnAgain() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		// Removing tapout10 while the pool is already in use, then drawing three more nicks,
		// checks that the removal also reaches later draws.
		server.run("Alice /nick");
		server.run("Alice /nicknames remove tapout10");
		for (int i = 0; i < 3; i++) {
			server.run("Alice /nick");
			assertNotEquals("tapout10", alice.getCustomName());
		}
		assertFalse(NickSystem.Names.contains("tapout10"));
	}

	@Test
	void permissionsAreCheckedWhenUsePermissionsIsOn() throws Exception {
		start();
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		// Commands and nodes pair up by index; both nick.cmd.others entries are needed because
		// /nick Bob and /nick own Bob Herobrine share a node.
		String[] commands = { "/nick", "/nick Bob", "/nick own Bob Herobrine", "/nick own Steve", "/nicknames add Foo", "/nick disable" };
		String[] nodes = { "nick.cmd", "nick.cmd.others", "nick.cmd.others", "nick.set.own", "nicknames.command", "nick.disable" };
		// First pass with no nodes granted: nothing may reach either player.
		for (String command : commands) {
			server.run("Alice " + command);
		}
		assertTrue(alice.messages.isEmpty() && bob.messages.isEmpty());
		assertNull(bob.getInventory().getItem(4));
		// Carl's node is granted before he joins, since join grants its nodes only after the join.
		server.run("perm Carl nick.joinitem");
		assertNotNull(join("Carl").getInventory().getItem(4));
		assertFalse(NickSystem.Names.contains("Foo"));
		// Each node is granted just before its command, so every command succeeds; the last one
		// disables the plugin.
		for (int i = 0; i < commands.length; i++) {
			server.run("perm Alice " + nodes[i]);
			server.run("Alice " + commands[i]);
		}
		// The last name-changing command for Alice was /nick own Steve, and Bob ends up with
		// Herobrine.
		assertEquals("Steve", alice.getCustomName());
		assertEquals(NICKED + bob.getCustomName(), last(bob));
		assertTrue(NickSystem.Names.contains("Foo"));
		server.run("Alice /nick");
		assertEquals("\u00a7cPlugin is not enabled! \u00a7a/nick enable", last(alice));
	}
}
