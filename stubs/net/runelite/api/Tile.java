// Stand-in for the game client's API: one scene tile and the objects on it.
package net.runelite.api;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;

public class Tile
{
	private final List<GameObject> gameObjects = new ArrayList<>();
	@Getter
	private GroundObject groundObject;

	void add(TileObject object)
	{
		if (object instanceof GameObject)
		{
			gameObjects.add((GameObject) object);
		}
		else if (object instanceof GroundObject)
		{
			groundObject = (GroundObject) object;
		}
	}

	public GameObject[] getGameObjects()
	{
		// Only the objects present, without the null slots of the real tile's array.
		return gameObjects.toArray(new GameObject[0]);
	}
}
