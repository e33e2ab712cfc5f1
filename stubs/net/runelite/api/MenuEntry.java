// Stand-in for the game client's API: one entry of the right-click menu.
package net.runelite.api;

import lombok.Value;

@Value
public class MenuEntry
{
	String option;
	String target;
	int identifier;
	MenuAction type;
	int param0;
	int param1;
}
