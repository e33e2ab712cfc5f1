// Stand-in for the game client's API: where a widget is, by group and child.
package net.runelite.api.widgets;

import lombok.Value;

/**
 * A value class here; the real WidgetInfo is an enum.
 */
@Value
public class WidgetInfo
{
	int groupId;
	int childId;
}
