// Stand-in for the game client's API: a world tile; instance coordinates are taken as they are.
package net.runelite.api.coords;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import lombok.Value;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

@Value
public class WorldPoint implements Locatable
{
	int x;
	int y;
	int plane;

	public static WorldPoint fromScene(Client client, int x, int y, int plane)
	{
		return new WorldPoint(client.getBaseX() + x, client.getBaseY() + y, plane);
	}

	public static WorldPoint fromLocal(Client client, LocalPoint point)
	{
		return fromScene(client, point.getSceneX(), point.getSceneY(), client.getPlane());
	}

	public static WorldPoint fromLocalInstance(Client client, LocalPoint point)
	{
		return fromLocal(client, point);
	}

	public static Collection<WorldPoint> toLocalInstance(Client client, WorldPoint point)
	{
		return List.of(point);
	}

	@Override
	public WorldPoint getWorldLocation()
	{
		return this;
	}

	public int getRegionID()
	{
		return ((x >> 6) << 8) | (y >> 6);
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(x, y, 1, 1, plane);
	}

	// the square of tiles within radius of this one
	public WorldArea createWorldArea(int radius)
	{
		return toWorldArea().offset(radius);
	}

	public WorldArea createWorldArea(int width, int height)
	{
		return new WorldArea(x, y, width, height, plane);
	}

	public boolean isInScene(Client client)
	{
		int sx = x - client.getBaseX();
		int sy = y - client.getBaseY();
		return sx >= 0 && sy >= 0 && sx < 104 && sy < 104;
	}

	public int distanceTo2D(WorldPoint other)
	{
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public int distanceTo(WorldPoint other)
	{
		return other.plane == plane ? distanceTo2D(other) : Integer.MAX_VALUE;
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(x - other.x, y - other.y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		return other.plane == plane ? distanceTo2DHypotenuse(other) : Float.MAX_VALUE;
	}

	public List<WorldPoint> pathTo(Client client, WorldPoint to)
	{
		return path(search(client, this, to::equals), to);
	}

	public int distanceToPath(Client client, WorldPoint to)
	{
		Map<WorldPoint, WorldPoint> from = search(client, this, to::equals);
		return from.containsKey(to) ? path(from, to).size() : Integer.MAX_VALUE;
	}

	private List<WorldPoint> path(Map<WorldPoint, WorldPoint> from, WorldPoint to)
	{
		List<WorldPoint> path = new ArrayList<>();
		for (WorldPoint p = to; from.containsKey(p) && !p.equals(this); p = from.get(p))
		{
			path.add(0, p);
		}
		return path;
	}

	// breadth-first search over the walkable tiles of the scene, in eight directions, until it comes to a goal tile:
	// each reached tile with the tile it was reached from
	public static Map<WorldPoint, WorldPoint> search(Client client, WorldPoint start, Predicate<WorldPoint> goal)
	{
		Map<WorldPoint, WorldPoint> from = new HashMap<>();
		Deque<WorldPoint> queue = new ArrayDeque<>(List.of(start));
		from.put(start, start);
		while (!queue.isEmpty())
		{
			WorldPoint p = queue.poll();
			if (goal.test(p))
			{
				break;
			}
			for (int dx = -1; dx <= 1; dx++)
			{
				for (int dy = -1; dy <= 1; dy++)
				{
					WorldPoint next = new WorldPoint(p.x + dx, p.y + dy, p.plane);
					// Any of the eight neighbours outside the blocked set is taken, diagonals
					// included even past a blocked side tile, whereas the game's own pathing will
					// not cut a blocked corner.
					if (!from.containsKey(next) && next.isInScene(client) && !client.getBlocked().contains(next))
					{
						from.put(next, p);
						queue.add(next);
					}
				}
			}
		}
		return from;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}
}
