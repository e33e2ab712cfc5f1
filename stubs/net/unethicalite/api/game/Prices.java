// Stand-in for the game client's API: item prices, as the game holds them.
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Prices
{
	public static int getItemPrice(int itemId)
	{
		return Static.getClient().getPrices().getOrDefault(itemId, 0);
	}
}
