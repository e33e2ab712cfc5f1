// Stand-in for the game client's API: the inventory, 28 slots.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Filters;
import net.unethicalite.client.Static;

public class Inventory
{
	public static List<Item> getAll(Predicate<Item> filter)
	{
		return Static.getClient().getInventory().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<Item> getAll(int... ids)
	{
		return getAll(Filters.<Item>ids(ids));
	}

	public static Item getFirst(Predicate<Item> filter)
	{
		return getAll(filter).stream().findFirst().orElse(null);
	}

	public static Item getFirst(String... names)
	{
		return getFirst(Filters.<Item>names(names));
	}

	public static Item getFirst(int... ids)
	{
		return getFirst(Filters.<Item>ids(ids));
	}

	public static boolean contains(Predicate<Item> filter)
	{
		return getFirst(filter) != null;
	}

	public static boolean contains(String... names)
	{
		return getFirst(names) != null;
	}

	public static boolean contains(int... ids)
	{
		return getFirst(ids) != null;
	}

	public static int getCount(int... ids)
	{
		return getAll(ids).stream().mapToInt(Item::getQuantity).sum();
	}

	public static int getFreeSlots()
	{
		return 28 - Static.getClient().getInventory().size();
	}

	public static boolean isFull()
	{
		return getFreeSlots() <= 0;
	}
}
