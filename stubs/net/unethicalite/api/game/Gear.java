// Stand-in for the game client's API: equipping gear from the inventory.
package net.unethicalite.api.game;

import java.util.Arrays;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class Gear
{
	// the item ids of the selected setup, none when nothing is selected
	public static int[] matching(ConfigStorageBox<EquipmentSetup> box)
	{
		EquipmentSetup setup = box.selected(EquipmentSetup.class);
		return setup == null ? new int[0] : setup.getIds();
	}

	public static boolean isEquipped(int... ids)
	{
		return Arrays.stream(ids).allMatch(id -> Equipment.contains(i -> i.getId() == id));
	}

	// each inventory item of these ids is worn in its slot; what was worn there goes to the inventory
	public static void swapTo(int... ids)
	{
		Client client = Static.getClient();
		for (int id : ids)
		{
			Item item = Inventory.getFirst(id);
			if (item != null)
			{
				client.getInventory().remove(item);
				client.getEquipment().stream().filter(i -> i.getSlot() == item.getSlot()).findFirst().ifPresent(worn ->
				{
					client.getEquipment().remove(worn);
					client.getInventory().add(worn);
				});
				client.getEquipment().add(item);
			}
		}
		client.log("swap" + Arrays.stream(ids).mapToObj(id -> " " + id).collect(Collectors.joining()));
	}
}
