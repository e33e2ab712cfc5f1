// Stand-in for the game client's API: an interface widget, by group and child.
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Entity;

@Getter
@Setter
public class Widget extends Entity
{
	private boolean hidden;
	private Widget[] children;
	private int itemId = -1;
	private int itemQuantity;

	public Widget(int group, int child, String... actions)
	{
		super(group << 16 | child, null, actions);
	}

	@Override
	public String toString()
	{
		return "Widget " + (id >>> 16) + ":" + (id & 0xFFFF);
	}
}
