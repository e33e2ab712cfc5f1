// Stand-in for the game client's API: which tiles are walkable, and what the player can reach.
package net.unethicalite.api.movement;

import java.util.Map;
import java.util.function.Predicate;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable
{
	public static boolean isWalkable(WorldPoint point)
	{
		return !Static.getClient().getBlocked().contains(point);
	}

	public static boolean isObstacle(WorldPoint point)
	{
		return !isWalkable(point) && Static.getClient().getTileObjects().stream().anyMatch(o -> point.equals(o.getWorldLocation()));
	}

	// on a tile the player can walk to, or next to one
	public static boolean isInteractable(Locatable target)
	{
		Player player = Static.getClient().getLocalPlayer();
		WorldPoint to = target.getWorldLocation();
		Predicate<WorldPoint> nextTo = p -> p.distanceTo(to) <= 1;
		Map<WorldPoint, WorldPoint> reached = WorldPoint.search(Static.getClient(), player.getWorldLocation(), nextTo);
		return reached.keySet().stream().anyMatch(nextTo);
	}
}
