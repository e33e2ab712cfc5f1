// Stand-in for the game client's API: NPC lookups.
package net.unethicalite.api.entities;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Filters;
import net.unethicalite.client.Static;

public class NPCs
{
	public static List<NPC> getAll(Predicate<NPC> filter)
	{
		return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
	}

	public static List<NPC> getAll(String... names)
	{
		return getAll(Filters.<NPC>names(names));
	}

	public static List<NPC> getAll(int... ids)
	{
		return getAll(Filters.<NPC>ids(ids));
	}

	public static NPC getNearest(Predicate<NPC> filter)
	{
		return Filters.nearest(getAll(filter));
	}

	public static NPC getNearest(String... names)
	{
		return Filters.nearest(getAll(names));
	}

	public static NPC getNearest(int... ids)
	{
		return Filters.nearest(getAll(ids));
	}

	public static NPC getNearest(WorldPoint to, Predicate<NPC> filter)
	{
		return Filters.nearest(to, getAll(filter));
	}

	public static NPC getNearest(WorldPoint to, String... names)
	{
		return Filters.nearest(to, getAll(names));
	}
}
