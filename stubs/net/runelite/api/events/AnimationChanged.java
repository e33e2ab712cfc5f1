// Stand-in for the game client's API: the AnimationChanged event.
package net.runelite.api.events;

import net.runelite.api.Actor;
import lombok.Value;

@Value
public class AnimationChanged
{
	Actor actor;
}
