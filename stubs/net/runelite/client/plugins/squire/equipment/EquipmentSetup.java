// Stand-in for the maker's framework: a saved set of equipment item ids.
package net.runelite.client.plugins.squire.equipment;

import lombok.Getter;

@Getter
public class EquipmentSetup
{
	private final int[] ids;

	public EquipmentSetup(int... ids)
	{
		this.ids = ids;
	}
}
