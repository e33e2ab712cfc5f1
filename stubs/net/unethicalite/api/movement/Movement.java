// Stand-in for the game client's API: walking and running; a destination is set, nobody walks.
package net.unethicalite.api.movement;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Movement
{
	public static void setDestination(WorldPoint destination)
	{
		Client client = Static.getClient();
		client.setDestination(destination);
		client.log(destination == null ? "walk null" : "walk " + destination.getX() + " " + destination.getY() + " " + destination.getPlane());
	}

	public static void walkTo(WorldPoint destination)
	{
		setDestination(destination);
	}

	public static WorldPoint getDestination()
	{
		return Static.getClient().getDestination();
	}

	public static int getRunEnergy()
	{
		return Static.getClient().getRunEnergy();
	}

	public static boolean isRunEnabled()
	{
		return Static.getClient().isRunEnabled();
	}

	public static boolean isStaminaBoosted()
	{
		return Static.getClient().isStaminaBoosted();
	}

	public static void toggleRun()
	{
		Client client = Static.getClient();
		// This flips at once, whereas the game client clicks the run orb and the change comes a
		// tick later.
		client.setRunEnabled(!client.isRunEnabled());
		client.log("run " + (client.isRunEnabled() ? "on" : "off"));
	}
}
