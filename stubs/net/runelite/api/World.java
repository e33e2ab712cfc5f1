// Stand-in for the game client's API: a game world to hop to.
package net.runelite.api;

import lombok.Value;

@Value
public class World
{
	int id;
	int location;
	int playerCount;
	boolean members;
	boolean normal;
}
