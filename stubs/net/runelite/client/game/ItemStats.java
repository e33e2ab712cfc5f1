// Stand-in for the game client's item stats, which are also its equipment stats here.
package net.runelite.client.game;

import lombok.Value;

@Value
public class ItemStats
{
	boolean twoHanded;

	/**
	 * Returns itself, where RuneLite returns a separate equipment stats object.
	 */
	public ItemStats getEquipment()
	{
		return this;
	}
}
