// Stand-in for the game client's API: the WidgetLoaded event.
package net.runelite.api.events;

import lombok.Value;

@Value
public class WidgetLoaded
{
	int groupId;
}
