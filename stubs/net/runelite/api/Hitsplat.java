// Stand-in for the game client's API: a hit shown on an actor.
package net.runelite.api;

import lombok.Value;

/**
 * No hitsplat type, unlike the real class.
 */
@Value
public class Hitsplat
{
	int amount;
	boolean mine;
}
