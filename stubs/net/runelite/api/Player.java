// Stand-in for the game client's API: a player (the local player in this game).
package net.runelite.api;

import java.util.HashSet;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Player extends Actor
{
	private int poseAnimation = -1;
	private boolean moving;
	private final Set<Integer> spotAnims = new HashSet<>();

	public Player(String name, WorldPoint worldLocation)
	{
		super(-1, name, worldLocation);
	}

	public LocalPoint getLocalLocation()
	{
		return LocalPoint.fromWorld(Static.getClient(), worldLocation);
	}

	public boolean hasSpotAnim(int id)
	{
		return spotAnims.contains(id);
	}
}
