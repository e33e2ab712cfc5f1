// Stand-in for the game client's API: prayers of the local player.
package net.unethicalite.api.widgets;

import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

public class Prayers
{
	public static boolean isEnabled(Prayer prayer)
	{
		return Static.getClient().getPrayers().contains(prayer);
	}

	public static boolean anyActive()
	{
		return !Static.getClient().getPrayers().isEmpty();
	}

	public static int getPoints()
	{
		return Skills.getBoostedLevel(Skill.PRAYER);
	}

	/**
	 * This stub only adds or removes the prayer in the client's prayer set and logs it, while the
	 * real client toggles by clicking the prayer's widget.
	 */
	public static void toggle(Prayer prayer)
	{
		Client client = Static.getClient();
		boolean on = client.getPrayers().add(prayer) || !client.getPrayers().remove(prayer);
		client.log("prayer " + prayer + (on ? " on" : " off"));
	}

	public static void disableAll()
	{
		new ArrayList<>(Static.getClient().getPrayers()).forEach(Prayers::toggle);
	}

	// the flicked prayers are on afterwards
	public static void flick(List<Prayer> prayers)
	{
		Static.getClient().getPrayers().addAll(prayers);
		Static.getClient().log("flick " + prayers.toString().replaceAll("[\\[\\],]", ""));
	}
}
