// Stand-in for the game client's API: the scene's tiles, made by Client.getScene from its tile objects.
package net.runelite.api;

import lombok.Value;

@Value
public class Scene
{
	Tile[][][] tiles;
}
