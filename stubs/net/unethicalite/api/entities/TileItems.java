// Stand-in for the game client's API: lookups of the items on the ground.
package net.unethicalite.api.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileItem;
import net.unethicalite.api.commons.Filters;
import net.unethicalite.client.Static;

public class TileItems
{
	public static List<TileItem> getAll()
	{
		return new ArrayList<>(Static.getClient().getTileItems());
	}

	public static List<TileItem> getAll(Predicate<TileItem> filter)
	{
		return getAll().stream().filter(filter).collect(Collectors.toList());
	}

	public static TileItem getNearest(int... ids)
	{
		return Filters.nearest(getAll(Filters.<TileItem>ids(ids)));
	}
}
