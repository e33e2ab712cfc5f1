// Stand-in for the game client's loot tracker: the LootReceived event.
package net.runelite.client.plugins.loottracker;

import java.util.Collection;
import lombok.Value;
import net.runelite.client.game.ItemStack;

@Value
public class LootReceived
{
	String name;
	Collection<ItemStack> items;
}
