// Stand-in for the game client's API: the lookups' filters; a null name matches nothing, nearest is nearest to the player.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.runelite.api.Entity;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Filters
{
	public static <T extends Entity> Predicate<T> names(String... names)
	{
		return e -> e.getName() != null && Arrays.asList(names).contains(e.getName());
	}

	public static <T extends Entity> Predicate<T> ids(int... ids)
	{
		return e -> Arrays.stream(ids).anyMatch(id -> id == e.getId());
	}

	public static <T extends Locatable> T nearest(WorldPoint to, List<T> all)
	{
		return all.stream().min(Comparator.comparingInt((T e) -> e.getWorldLocation().distanceTo(to))).orElse(null);
	}

	public static <T extends Locatable> T nearest(List<T> all)
	{
		return nearest(Static.getClient().getLocalPlayer().getWorldLocation(), all);
	}
}
