// Stand-in for the game client's API: an object on a tile (game objects, ground objects, walls).
package net.runelite.api;

import java.awt.Polygon;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

/**
 * TileObject is a plain class here, holding a location that tests set, whereas in RuneLite it is
 * an interface the client implements.
 */
@Getter
@Setter
public class TileObject extends Entity implements Locatable
{
	protected WorldPoint worldLocation;

	public TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, actions);
		this.worldLocation = worldLocation;
	}

	public int distanceTo(WorldPoint other)
	{
		return worldLocation.distanceTo(other);
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), worldLocation);
	}

	public Polygon getCanvasTilePoly()
	{
		LocalPoint lp = getLocalLocation();
		return lp == null ? null : Perspective.getCanvasTilePoly(Static.getClient(), lp);
	}

	@Override
	public String toString()
	{
		return "Object " + id;
	}
}
