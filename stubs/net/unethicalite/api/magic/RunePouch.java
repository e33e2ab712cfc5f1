// Stand-in for the game client's API: the rune pouch and the quantities in its slots.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class RunePouch
{
	public enum RuneSlot
	{
		FIRST,
		SECOND,
		THIRD,
		FOURTH;

		public int getQuantity()
		{
			int[] pouch = Static.getClient().getRunePouch();
			return pouch == null ? 0 : pouch[ordinal()];
		}
	}

	public static boolean hasPouch()
	{
		return Static.getClient().getRunePouch() != null;
	}
}
