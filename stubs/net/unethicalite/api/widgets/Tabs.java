// Stand-in for the game client's API: the open side panel tab.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs
{
	public static boolean isOpen(Tab tab)
	{
		return Static.getClient().getTab() == tab;
	}

	public static void open(Tab tab)
	{
		Static.getClient().setTab(tab);
		Static.getClient().log("tab " + tab);
	}
}
