// Stand-in for the game client's API: the combat style a weapon attacks with.
package com.openosrs.client.util;

public enum WeaponStyle
{
	MELEE,
	RANGE,
	MAGIC
}
