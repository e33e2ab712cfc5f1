// Stand-in for the game client's API: the ActorDeath event.
package net.runelite.api.events;

import net.runelite.api.Actor;
import lombok.Value;

@Value
public class ActorDeath
{
	Actor actor;
}
