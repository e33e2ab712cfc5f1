// Stand-in for the game client's API: skills.
package net.runelite.api;

/**
 * Only eight of the real enum's skills.
 */
public enum Skill
{
	ATTACK,
	DEFENCE,
	STRENGTH,
	HITPOINTS,
	RANGED,
	PRAYER,
	MAGIC,
	MINING
}
