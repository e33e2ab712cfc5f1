// Stand-in for the maker's framework: stops the running plug-in.
package gg.normetro.client;

import net.runelite.client.PluginManager;

public class Squire
{
	public static void stop()
	{
		PluginManager.getRunning().stop();
	}
}
