// Stand-in for the game client's entry point: sets a small scene, starts the plug-in, runs a few game ticks and prints what it did.
package net.runelite.client;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.Plugin;

public class RuneLite
{
	/**
	 * Unlike the real launcher, there is no game window or connection: the whole run is five
	 * simulated ticks, with the log printed after each.
	 */
	public static void main(String[] args) throws Exception
	{
		// the lobby: map region 13454, the scene around it
		Client client = new Client();
		client.setMapRegions(new int[]{13454});
		client.setBaseX(3296);
		client.setBaseY(9056);
		client.setLocalPlayer(new Player("Player", new WorldPoint(3358, 9118, 0)));
		client.setRunEnergy(100);
		for (Skill skill : Skill.values())
		{
			client.getRealLevels().put(skill, 99);
		}

		PluginManager manager = new PluginManager(client);
		manager.load(Class.forName("gg.normetro.rennovel.SquireRennoVel").asSubclass(Plugin.class));
		// a bank loadout that the inventory already holds
		manager.getConfigManager().setConfiguration("toa", "loadout", new ConfigStorageBox<>(new BankLoadout()));
		manager.start();
		int done = 0;
		for (int tick = 1; tick <= 5; tick++)
		{
			manager.tick();
			// what the plug-in hands to other threads shows in its tick
			Thread.sleep(100);
			int now = client.getActionLog().size();
			System.out.println("tick " + tick + ": " + client.getActionLog().subList(done, now));
			done = now;
		}
		manager.stop();
		System.exit(0);
	}
}
