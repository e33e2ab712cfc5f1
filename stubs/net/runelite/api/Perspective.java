// Stand-in for the game client's API: a flat projection, TILE canvas pixels a tile, north up.
package net.runelite.api;

import java.awt.Polygon;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Perspective
{
	public static final int TILE = 32;

	public static Point localToCanvas(Client client, int x, int y, int height)
	{
		// Ignores camera, height and plane, unlike the real projection; 128 local units map to 32
		// pixels, with y flipped.
		return new Point(x * TILE / 128, (104 * 128 - y) * TILE / 128);
	}

	public static Point localToCanvas(Client client, LocalPoint point, int plane)
	{
		return localToCanvas(client, point.getX(), point.getY(), 0);
	}

	public static Polygon getCanvasTilePoly(Client client, LocalPoint point)
	{
		Polygon poly = new Polygon();
		for (int[] corner : new int[][]{{-64, -64}, {64, -64}, {64, 64}, {-64, 64}})
		{
			Point p = localToCanvas(client, point.getX() + corner[0], point.getY() + corner[1], 0);
			poly.addPoint(p.getX(), p.getY());
		}
		return poly;
	}

	public static Point tileCenter(Client client, WorldPoint point)
	{
		LocalPoint lp = LocalPoint.fromWorld(client, point);
		return lp == null ? null : localToCanvas(client, lp, point.getPlane());
	}
}
