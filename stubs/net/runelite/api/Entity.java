// Stand-in for the game client's API: what NPCs, players, objects, items and widgets share: an id, a name, actions.
package net.runelite.api;

import java.util.Arrays;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Entity
{
	protected int id;
	protected String name;
	protected String[] actions;

	protected Entity(int id, String name, String... actions)
	{
		this.id = id;
		this.name = name;
		this.actions = actions;
	}

	public boolean hasAction(String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(Arrays.asList(actions)::contains);
	}

	public void interact(String... wanted)
	{
		String action = wanted.length == 0 ? null : Arrays.stream(wanted).filter(this::hasAction).findFirst().orElse(wanted[0]);
		Static.getClient().log(this + " " + action);
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " " + id;
	}
}
