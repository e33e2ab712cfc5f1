// Stand-in for the game client's config: a box holding the one selected value, or none.
package net.runelite.client.config;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class ConfigStorageBox<T>
{
	private T value;

	public void select(T value)
	{
		this.value = value;
	}

	public boolean isSelected()
	{
		return value != null;
	}

	public <R> R selected(Class<R> type)
	{
		return type.isInstance(value) ? type.cast(value) : null;
	}
}
