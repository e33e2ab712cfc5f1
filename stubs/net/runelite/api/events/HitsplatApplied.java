// Stand-in for the game client's API: the HitsplatApplied event.
package net.runelite.api.events;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;
import lombok.Value;

@Value
public class HitsplatApplied
{
	Actor actor;
	Hitsplat hitsplat;
}
