// Stand-in for Spigot 1.8.8 (not the real server): 36 slots (0-8 the hotbar) and 4 armour slots.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {
	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armor = new ItemStack[4];

	public ItemStack getItem(int index) {
		return contents[index];
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		// Any length is kept; Bukkit rejects an array longer than the inventory.
		contents = items.clone();
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = items.clone();
	}

	public void clear() {
		Arrays.fill(contents, null);
	}
}
