// Stand-in for the game client's API: clicking a widget's first option; a prayer's widget toggles the prayer.
package net.unethicalite.api.packets;

import net.runelite.api.Prayer;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Prayers;

public class WidgetPackets
{
	public static void widgetFirstOption(Widget widget)
	{
		for (Prayer prayer : Prayer.values())
		{
			if (widget.getId() == (Prayer.WIDGET_GROUP << 16 | prayer.getWidgetInfo().getChildId()))
			{
				Prayers.toggle(prayer);
				return;
			}
		}
		widget.interact(widget.getActions().length == 0 ? null : widget.getActions()[0]);
	}
}
