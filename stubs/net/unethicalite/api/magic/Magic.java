// Stand-in for the game client's API: selecting spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public class Magic
{
	public static SpellBook getCurrentSpellBook()
	{
		return SpellBook.getCurrent();
	}

	public static boolean isSpellSelected(Spell spell)
	{
		return Static.getClient().getSelectedSpell() == spell;
	}

	public static void selectSpell(Spell spell)
	{
		// This selects instantly, whereas the client clicks the spell.
		Static.getClient().setSelectedSpell(spell);
		Static.getClient().log("spell " + spell);
	}
}
