// Stand-in for the game client's API: the StatChanged event.
package net.runelite.api.events;

import net.runelite.api.Skill;
import lombok.Value;

@Value
public class StatChanged
{
	/**
	 * Skill only; the real event also carries xp and levels.
	 */
	Skill skill;
}
