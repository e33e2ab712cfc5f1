// Stand-in for the game client's API: boosting potions and how much they boost.
package net.unethicalite.api.game;

import net.runelite.api.Skill;

public enum BoostingPotion
{
	RANGING_POTION;

	public int getBoostAmount(Skill skill)
	{
		return 4 + Skills.getLevel(skill) / 10;
	}
}
