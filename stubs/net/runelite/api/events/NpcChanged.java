// Stand-in for the game client's API: the NpcChanged event.
package net.runelite.api.events;

import net.runelite.api.NPC;
import lombok.Value;

@Value
public class NpcChanged
{
	NPC npc;
	NPC old;
}
