// Stand-in for the game client's API: the GameObjectDespawned event.
package net.runelite.api.events;

import net.runelite.api.GameObject;
import lombok.Value;

@Value
public class GameObjectDespawned
{
	GameObject gameObject;
}
