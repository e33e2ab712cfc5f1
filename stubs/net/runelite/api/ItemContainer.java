// Stand-in for the game client's API: the items of one container, by slot.
package net.runelite.api;

import java.util.List;
import lombok.AllArgsConstructor;

@AllArgsConstructor
public class ItemContainer
{
	private final List<Item> items;

	public Item getItem(int slot)
	{
		// Looks up each item's slot field, not the array position the real container uses.
		return items.stream().filter(i -> i.getSlot() == slot).findFirst().orElse(null);
	}

	public Item[] getItems()
	{
		return items.toArray(new Item[0]);
	}
}
