// Stand-in for the game client's API: a spell of any spellbook.
package net.unethicalite.api.magic;

public interface Spell
{
}
