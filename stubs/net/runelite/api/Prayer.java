// Stand-in for the game client's API: prayers, each with its widget in the prayer tab.
package net.runelite.api;

import net.runelite.api.widgets.WidgetInfo;

public enum Prayer
{
	RAPID_HEAL,
	PROTECT_ITEM,
	ULTIMATE_STRENGTH,
	EAGLE_EYE,
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	CHIVALRY,
	PIETY,
	RIGOUR,
	AUGURY;

	public static final int WIDGET_GROUP = 541;

	public WidgetInfo getWidgetInfo()
	{
		// The child id here is the ordinal, not the real prayer's own child id.
		return new WidgetInfo(WIDGET_GROUP, ordinal());
	}
}
