// Stand-in for the game client's API: the MenuOptionClicked event.
package net.runelite.api.events;

import lombok.Data;
import net.runelite.api.MenuEntry;

@Data
public class MenuOptionClicked
{
	private final MenuEntry menuEntry;
	/**
	 * No consume method, unlike the real event; use the setter.
	 */
	private boolean consumed;

	public String getMenuOption()
	{
		return menuEntry.getOption();
	}

	public String getMenuTarget()
	{
		return menuEntry.getTarget();
	}
}
