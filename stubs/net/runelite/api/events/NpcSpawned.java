// Stand-in for the game client's API: the NpcSpawned event.
package net.runelite.api.events;

import net.runelite.api.NPC;
import lombok.Value;

@Value
public class NpcSpawned
{
	NPC npc;
}
