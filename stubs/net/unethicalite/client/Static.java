// Stand-in for the game client's API: the current client, set by the plug-in loader.
package net.unethicalite.client;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public class Static
{
	@Getter
	@Setter
	private static Client client;
	@Getter
	private static final ItemManager itemManager = new ItemManager();
}
