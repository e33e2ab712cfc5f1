// Stand-in for the game client's API: an item in the inventory, the equipment, the bank or a chest.
package net.runelite.api;

import java.util.Arrays;
import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

@Getter
@Setter
public class Item extends Entity
{
	private int quantity = 1;
	// the equipment slot it is worn in
	private int slot = -1;
	private boolean tradable = true;

	public Item(int id, String name, String... actions)
	{
		super(id, name, actions);
	}

	public boolean hasAction(Predicate<String> filter)
	{
		return Arrays.stream(actions).anyMatch(filter);
	}

	public void useOn(Entity target)
	{
		// Nothing is used in game; the call is only logged.
		Static.getClient().log(this + " useOn " + target);
	}
}
