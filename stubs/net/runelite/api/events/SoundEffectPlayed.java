// Stand-in for the game client's API: the SoundEffectPlayed event.
package net.runelite.api.events;

import lombok.Data;

@Data
public class SoundEffectPlayed
{
	private final int soundId;
	private boolean consumed;

	public void consume()
	{
		consumed = true;
	}
}
