// Stand-in for the maker's framework: the item ids a trip needs from the bank.
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.Arrays;
import lombok.Getter;
import net.unethicalite.api.items.Inventory;

@Getter
public class BankLoadout
{
	private final int[] ids;

	public BankLoadout(int... ids)
	{
		this.ids = ids;
	}

	public boolean needsToBank()
	{
		return Arrays.stream(ids).anyMatch(id -> !Inventory.contains(id));
	}
}
