// Stand-in for the game client's API: a point on the canvas or in a region.
package net.runelite.api;

import lombok.Value;

@Value
public class Point
{
	int x;
	int y;
}
