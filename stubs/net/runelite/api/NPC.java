// Stand-in for the game client's API: a non-player character.
package net.runelite.api;

import java.awt.Shape;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class NPC extends Actor
{
	private int index;
	private int animationFrame;
	private int healthRatio = -1;
	private int healthScale = -1;
	private int orientation;

	public NPC(int id, String name, WorldPoint worldLocation, String... actions)
	{
		super(id, name, worldLocation, actions);
	}

	public Shape getConvexHull()
	{
		// The flat tile square, not the real model hull; null off plane or out of scene.
		LocalPoint lp = LocalPoint.fromWorld(Static.getClient(), worldLocation);
		return lp == null ? null : Perspective.getCanvasTilePoly(Static.getClient(), lp);
	}
}
