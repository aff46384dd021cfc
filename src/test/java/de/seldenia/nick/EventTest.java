/*
 * Checks the plugin's reactions to server events rather than commands: enabling and stopping,
 * joins with the join item or joinNick, clicks on inventory slots, world changes, chat, tab
 * completion and quits. Like CommandTest it drives everything through server.run and reads names,
 * skins, messages and packets back with the ServerTest helpers.
 */
package de.seldenia.nick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EventTest extends ServerTest {

	@Test
	void enableWritesTheDefaultsBesideTheOwnersSettings() throws Exception {
		// Only joinNick is given; enabling must keep it and add the jar's defaults, written back
		// as block YAML with two-space indentation under Config, while ToggleNickOFF sits at the
		// top level.
		start("Config: {joinNick: true}");
		List<String> config = Files.readAllLines(Paths.get("plugins", "Nick", "config.yml"));
		assertTrue(config.contains("  joinNick: true"));
		assertTrue(config.contains("  NickDelayTimeInSeconds: 30"));
		assertTrue(config.contains("ToggleNickOFF: '%PREFIX% &cYou will no longer be nicked on join'"));
	}

	@Test
	void disableUnnicksEveryNickedPlayer() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		server.run("Alice /nick");
		server.run("Bob /nick");
		// Stopping disables the plugin; the field is cleared so the @AfterEach stop doesn't stop
		// the server a second time.
		server.run("stop");
		server = null;
		assertEquals("Alice", alice.getCustomName());
		assertEquals("Bob", bob.getCustomName());
		assertTrue(NickSystem.getNickedPlayers().isEmpty());
	}

	@Test
	void joinItemTogglesTheNickAndOtherItemsDoNothing() throws Exception {
		// NickDelay is on with the default of 30 seconds, far longer than the test runs.
		start("Config: {usePermissions: false, NickDelay: true}");
		CraftPlayer alice = join("Alice");
		ItemStack item = alice.getInventory().getItem(4);
		assertEquals(Material.NAME_TAG, item.getType());
		assertEquals("\u00a75Nick", item.getItemMeta().getDisplayName());
		// "click 5" is counted from one, so it hits inventory index 4, where the join item lies;
		// "click 1" below hits index 0.
		server.run("Alice click 5");
		String nick = alice.getCustomName();
		assertTrue(NickSystem.Names.contains(nick));
		server.tick(4);
		server.run("Alice click 5");
		assertEquals("Alice", alice.getCustomName());
		server.tick(4);
		server.run("Alice /nick own Steve");
		// Within the delay, so the click is refused and Steve stays.
		server.run("Alice click 5");
		assertEquals("Steve", alice.getCustomName());
		assertTrue(last(alice).endsWith("You have to wait before you can nick again"));
		alice.getInventory().setItem(0, new ItemStack(Material.STONE));
		// A click on an item other than the join item must produce no output at all.
		assertEquals("", server.run("Alice click 1"));
	}

	@Test
	void joinNickGivesRandomSkins() throws Exception {
		start("Config: {usePermissions: false, joinNick: true}");
		Set<String> skins = new HashSet<>();
		for (String name : new String[] { "Alice", "Bob", "Carl", "Dora", "Emil" }) {
			CraftPlayer player = join(name);
			assertTrue(NickSystem.isNicked(player));
			skins.add(skin(player));
		}
		// Five joins must give at least two different skins; the set is printed on failure.
		assertTrue(skins.size() > 1, skins.toString());
	}

	@Test
	void worldsNickAnewOrUnnick() throws Exception {
		start("Config: {usePermissions: false, multiworld: true}");
		CraftPlayer alice = join("Alice");
		// The test expects a nick on entering mine, keeping it on going back to world, and
		// unnicking on entering world_nether.
		server.run("Alice world mine");
		assertTrue(NickSystem.isNicked(alice));
		server.run("Alice world world");
		assertTrue(NickSystem.isNicked(alice));
		server.run("Alice world world_nether");
		assertEquals("Alice", alice.getCustomName());
		assertTrue(last(alice).endsWith("You are no longer nicked"));
		server.run("Alice /nick");
		assertTrue(NickSystem.isNicked(alice));
	}

	@Test
	void chatOfANickedPlayerIsSentUnderTheNickUnlessChangeChatIsOff() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		server.run("Alice /nick");
		server.run("Alice chat hi");
		assertEquals("\u00a77\u00a77" + alice.getCustomName() + "\u00a78: \u00a7fhi", last(bob));
		// Exactly one message containing hi, so the normal chat line must not also be delivered.
		assertEquals(1, bob.messages.stream().filter(m -> m.contains("hi")).count());
		Files.write(Paths.get("plugins", "Nick", "config.yml"), Arrays.asList("Config: {usePermissions: false, changeChat: false}"));
		server.run("Alice /nick reload");
		server.run("Alice chat ho");
		// With changeChat off the standard "<name> message" format is used, still with the nick as
		// display name.
		assertEquals("<\u00a77" + alice.getCustomName() + "> ho", last(bob));
	}

	@Test
	void tabCompletionOffersTheNickInsteadOfTheName() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		join("Bob");
		server.run("Alice /nick");
		// Completing "A" for Bob must offer Alice's nick rather than her real name.
		assertEquals("[tab Bob] [" + alice.getCustomName() + "]", server.run("Bob tab hello A").trim());
	}

	@Test
	void quitUnnicksAndRestoresTheSkin() throws Exception {
		start("Config: {usePermissions: false}");
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		server.run("Alice /nick");
		server.tick(4);
		assertNotEquals("Alice", skin(alice));
		server.run("quit Alice");
		server.tick(4);
		assertEquals("Alice", alice.getCustomName());
		assertEquals("Alice", skin(alice));
		// After four ticks Bob must see Alice re-added under her real name and respawned.
		assertTrue(packets(bob).endsWith("ADD_PLAYER Alice, NamedEntitySpawn " + alice.getEntityId() + " Alice]"));
		assertFalse(NickSystem.isNicked(alice));
	}
}
