// Stand-in for the game client's item manager: item stats from the game's two-handed item ids.
package net.runelite.client.game;

import net.unethicalite.client.Static;

public class ItemManager
{
	public ItemStats getItemStats(int itemId, boolean allowNote)
	{
		// Ignores allowNote and never returns null, unlike RuneLite's, which can.
		return new ItemStats(Static.getClient().getTwoHanded().contains(itemId));
	}
}
