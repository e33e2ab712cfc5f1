// Stand-in for the game client's API: a graphic shown on a tile.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;

@Getter
@Setter
@AllArgsConstructor
public class GraphicsObject
{
	private int id;
	private LocalPoint location;
	private int frame;
}
