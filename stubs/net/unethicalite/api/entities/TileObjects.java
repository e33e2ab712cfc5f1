// Stand-in for the game client's API: lookups of the objects on the scene's tiles.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Filters;
import net.unethicalite.client.Static;

public class TileObjects
{
	public static List<TileObject> getAll(Predicate<TileObject> filter)
	{
		return Static.getClient().getTileObjects().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<TileObject> getAll(String... names)
	{
		return getAll(Filters.<TileObject>names(names));
	}

	public static List<TileObject> getAll(int... ids)
	{
		return getAll(Filters.<TileObject>ids(ids));
	}

	public static TileObject getFirstAt(WorldPoint at, String... names)
	{
		return getAll(Filters.<TileObject>names(names).and(o -> o.getWorldLocation().equals(at))).stream().findFirst().orElse(null);
	}

	public static TileObject getNearest(Predicate<TileObject> filter)
	{
		return Filters.nearest(getAll(filter));
	}

	public static TileObject getNearest(String... names)
	{
		return Filters.nearest(getAll(names));
	}

	public static TileObject getNearest(int... ids)
	{
		return Filters.nearest(getAll(ids));
	}

	public static TileObject getNearest(WorldPoint to, Predicate<TileObject> filter)
	{
		return Filters.nearest(to, getAll(filter));
	}

	public static TileObject getNearest(WorldPoint to, int... ids)
	{
		return Filters.nearest(to, getAll(ids));
	}
}
