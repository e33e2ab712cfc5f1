// Stand-in for the game client's API: side panel tabs.
package net.unethicalite.api.widgets;

public enum Tab
{
	INVENTORY
}
