// Stand-in for the game client's API: spellbooks and the ancient book's spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public enum SpellBook
{
	STANDARD,
	ANCIENT;

	public enum Ancient implements Spell
	{
		ICE_BARRAGE,
		BLOOD_BARRAGE
	}

	public static SpellBook getCurrent()
	{
		return Static.getClient().getSpellBook();
	}
}
