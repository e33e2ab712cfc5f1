// Stand-in for the game client's API: the NpcDespawned event.
package net.runelite.api.events;

import net.runelite.api.NPC;
import lombok.Value;

@Value
public class NpcDespawned
{
	NPC npc;
}
