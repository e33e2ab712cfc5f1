// Stand-in for the game client's API: an item lying on the ground.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class TileItem extends Entity implements Locatable
{
	private WorldPoint worldLocation;
	private boolean tradable = true;

	public TileItem(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, actions);
		this.worldLocation = worldLocation;
	}

	@Override
	public String toString()
	{
		return "GroundItem " + id;
	}
}
