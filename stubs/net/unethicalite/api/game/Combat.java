// Stand-in for the game client's API: health, special attack and poison of the local player.
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Combat
{
	public static int getCurrentHealth()
	{
		return Skills.getBoostedLevel(Skill.HITPOINTS);
	}

	public static int getMissingHealth()
	{
		return Math.max(0, Skills.getLevel(Skill.HITPOINTS) - getCurrentHealth());
	}

	public static int getSpecEnergy()
	{
		return Static.getClient().getSpecEnergy();
	}

	public static boolean isSpecEnabled()
	{
		return Static.getClient().isSpecEnabled();
	}

	public static void toggleSpec()
	{
		Client client = Static.getClient();
		// This flips the flag at once, whereas the game client clicks the special attack orb and
		// the change shows later.
		client.setSpecEnabled(!client.isSpecEnabled());
		client.log("spec " + (client.isSpecEnabled() ? "on" : "off"));
	}

	public static boolean isPoisoned()
	{
		return Static.getClient().isPoisoned();
	}

	public static boolean isVenomed()
	{
		return Static.getClient().isVenomed();
	}

	public static AttackStyle getAttackStyle()
	{
		return Static.getClient().getAttackStyle();
	}
}
