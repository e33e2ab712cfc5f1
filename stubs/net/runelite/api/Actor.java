// Stand-in for the game client's API: an NPC or a player.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

/**
 * Actor is a plain class here, with its location and state set directly by tests, whereas in
 * RuneLite it is an interface the client implements.
 */
@Getter
@Setter
public abstract class Actor extends Entity implements Locatable
{
	protected WorldPoint worldLocation;
	protected int size = 1;
	protected int animation = -1;
	protected int graphic = -1;
	protected Actor interacting;
	protected boolean dead;

	protected Actor(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, actions);
		this.worldLocation = worldLocation;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation.getX(), worldLocation.getY(), size, size, worldLocation.getPlane());
	}

	public int distanceTo(Locatable other)
	{
		return worldLocation.distanceTo(other);
	}

	public int distanceTo(WorldPoint other)
	{
		return worldLocation.distanceTo(other);
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}
}
