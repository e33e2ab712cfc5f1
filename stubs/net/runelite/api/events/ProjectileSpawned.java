// Stand-in for the game client's API: the ProjectileSpawned event.
package net.runelite.api.events;

import net.runelite.api.Projectile;
import lombok.Value;

@Value
public class ProjectileSpawned
{
	Projectile projectile;
}
