// Stand-in for the game client's API: the four attack style buttons of the combat tab.
package net.unethicalite.api.game;

import net.runelite.api.widgets.WidgetInfo;

public enum AttackStyle
{
	FIRST,
	SECOND,
	THIRD,
	FOURTH;

	public static final int WIDGET_GROUP = 593;

	public WidgetInfo getWidgetInfo()
	{
		return new WidgetInfo(WIDGET_GROUP, ordinal());
	}
}
