// Stand-in for the game client's API: the GameObjectSpawned event.
package net.runelite.api.events;

import net.runelite.api.GameObject;
import lombok.Value;

@Value
public class GameObjectSpawned
{
	GameObject gameObject;
}
