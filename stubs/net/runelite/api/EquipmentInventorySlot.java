// Stand-in for the game client's API: equipment slots (the weapon is slot 3).
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum EquipmentInventorySlot
{
	/**
	 * Only two of the real slots; their indexes match the real enum.
	 */
	WEAPON(3),
	SHIELD(5);

	private final int slotIdx;
}
