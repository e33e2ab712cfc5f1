// Stand-in for the game client's API: weapon item ids to their style, as the game sets them.
package com.openosrs.client.util;

import java.util.HashMap;
import java.util.Map;

public class WeaponMap
{
	public static final Map<Integer, WeaponStyle> StyleMap = new HashMap<>();
}
