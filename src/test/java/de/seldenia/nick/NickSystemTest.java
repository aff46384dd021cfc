/*
 * Uses NickSystem's static API as another plugin would, without commands: nicking, looking up a
 * real name, the nick delay, the list of nicked players and adding or removing pool names.
 */
package de.seldenia.nick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class NickSystemTest extends ServerTest {

	@Test
	void anotherPluginNicksAndUnnicksThroughNickSystem() throws Exception {
		start("Config: {NickDelay: true, NickDelayTimeInSeconds: 1}");
		CraftPlayer alice = join("Alice");
		CraftPlayer bob = join("Bob");
		NickSystem.setNick(alice);
		assertTrue(NickSystem.isNicked(alice));
		// Every pool name must fit in 16 characters and contain no space.
		assertTrue(NickSystem.Names.stream().allMatch(name -> name.length() <= 16 && !name.contains(" ")));
		assertEquals("Alice", NickSystem.getRealName(alice.getCustomName()));
		NickSystem.setNick(alice, "Steve");
		// The one-second delay set in the config counts as 20 ticks here.
		assertFalse(NickSystem.hasDelayParsed(alice));
		server.tick(20);
		assertTrue(NickSystem.hasDelayParsed(alice));
		NickSystem.setNick(bob, "Steve");
		// Both players may hold the nick Steve at once, and the list keeps the order in which they
		// were nicked.
		assertEquals(Arrays.asList(alice, bob), NickSystem.getNickedPlayers());
		NickSystem.removeNick(alice);
		assertEquals("Alice", alice.getCustomName());
		assertFalse(NickSystem.isNicked(alice));

		NickSystem.addName("Zed");
		NickSystem.removeName("Zed");
		assertFalse(NickSystem.Names.contains("Zed"));
	}
}
