// Stand-in for the maker's framework: withdraws a loadout from the open bank.
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

public class BankLoadouts
{
	public static Boolean withdrawWithRetries(BankLoadout loadout, int retries)
	{
		if (!Bank.isOpen())
		{
			return false;
		}
		Client client = Static.getClient();
		for (int id : loadout.getIds())
		{
			Item item = client.getBank().stream().filter(i -> i.getId() == id).findFirst().orElse(null);
			if (item != null && !Inventory.contains(id))
			{
				client.getBank().remove(item);
				client.getInventory().add(item);
				client.log("withdraw " + id);
			}
		}
		return !loadout.needsToBank();
	}
}
