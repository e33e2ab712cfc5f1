// Stand-in for the game client's API: a projectile in flight.
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;

@Getter
@Setter
@AllArgsConstructor
public class Projectile
{
	private int id;
	private Actor interacting;
	private LocalPoint target;
	private int endCycle;
}
