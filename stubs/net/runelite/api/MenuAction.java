// Stand-in for the game client's API: menu action kinds and their opcodes (NPC options are 9 to 13).
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum MenuAction
{
	/**
	 * Only two of the real constants; their ids match.
	 */
	WIDGET_TARGET_ON_NPC(8),
	NPC_SECOND_OPTION(10);

	private final int id;
}
