// Stand-in for the game client's API: a rectangle of world tiles on one plane.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.Value;
import net.runelite.api.Locatable;

@Value
public class WorldArea
{
	int x;
	int y;
	int width;
	int height;
	int plane;

	public boolean contains(WorldPoint p)
	{
		return p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable other)
	{
		return contains(other.getWorldLocation());
	}

	public int distanceTo2D(WorldPoint p)
	{
		int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable other)
	{
		WorldPoint p = other.getWorldLocation();
		return p.getPlane() == plane ? distanceTo2D(p) : Integer.MAX_VALUE;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	// next to one side of the area, not on a corner
	public boolean isInMeleeDistance(WorldPoint p)
	{
		boolean alongX = p.getX() >= x && p.getX() < x + width && (p.getY() == y - 1 || p.getY() == y + height);
		boolean alongY = p.getY() >= y && p.getY() < y + height && (p.getX() == x - 1 || p.getX() == x + width);
		return p.getPlane() == plane && (alongX || alongY);
	}

	public WorldArea offset(int tiles)
	{
		return new WorldArea(x - tiles, y - tiles, width + 2 * tiles, height + 2 * tiles, plane);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> points = new ArrayList<>();
		for (int dy = 0; dy < height; dy++)
		{
			for (int dx = 0; dx < width; dx++)
			{
				points.add(new WorldPoint(x + dx, y + dy, plane));
			}
		}
		return points;
	}
}
