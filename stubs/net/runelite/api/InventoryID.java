// Stand-in for the game client's API: item containers.
package net.runelite.api;

/**
 * Two constants, without the real enum's container ids.
 */
public enum InventoryID
{
	EQUIPMENT,
	TOA_REWARD_CHEST
}
