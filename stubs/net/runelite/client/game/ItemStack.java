// Stand-in for the game client's API: an item id and quantity, as in a loot drop.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStack
{
	int id;
	int quantity;
}
