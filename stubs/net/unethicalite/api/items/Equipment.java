// Stand-in for the game client's API: the worn equipment.
package net.unethicalite.api.items;

import java.util.function.Predicate;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class Equipment
{
	public static boolean contains(Predicate<Item> filter)
	{
		return Static.getClient().getEquipment().stream().anyMatch(filter);
	}

	public static Item fromSlot(EquipmentInventorySlot slot)
	{
		return Static.getClient().getItemContainer(InventoryID.EQUIPMENT).getItem(slot.getSlotIdx());
	}
}
