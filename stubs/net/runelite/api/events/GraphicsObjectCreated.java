// Stand-in for the game client's API: the GraphicsObjectCreated event.
package net.runelite.api.events;

import net.runelite.api.GraphicsObject;
import lombok.Value;

@Value
public class GraphicsObjectCreated
{
	GraphicsObject graphicsObject;
}
