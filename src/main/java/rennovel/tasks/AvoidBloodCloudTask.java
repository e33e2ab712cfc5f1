/*
 * Task that moves the player away from a nearby blood cloud. When a cloud is within 2 tiles, it
 * looks at the tiles of the player's area grown by 3. It keeps those with no object that are
 * walkable, and walks a found path to the one farthest from the cloud.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name="Avoiding Blood Cloud", priority=15, blocking=true)
public class AvoidBloodCloudTask extends ZebakTask
{
	private static final int[] values;

	static
	{
		values = new int[4];
		values[0] = (0x8b ^ 0x93) & ~(0x5a ^ 0x42);
		values[1] = "  ".length();
		values[2] = "   ".length();
		values[3] = " ".length();
	}

	@Inject
	protected AvoidBloodCloudTask(Client client, PluginContext gearSwapper
			, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean step()
	{
		NPC npc = getBloodCloud();
		if (npc == null) return values[0] != 0;

		Player player = Players.getLocal();
		// values[1] is 2, so a cloud 3 or more tiles away leaves the task idle and returns false.
		if (npc.distanceTo(player) > values[1]) return values[0] != 0;

		// Distance is the straight-line hypotenuse, so diagonal tiles can win over tiles that are
		// closer in steps.
		WorldPoint worldPoint = player.getWorldArea().offset(values[2]).toWorldPointList()
				.stream()
				.filter(wp -> hasObjectAt(wp) == (values[0] != 0))
				.filter(Reachable::isWalkable)
				.max(Comparator.comparingDouble(wp -> wp.distanceTo2DHypotenuse(npc.getWorldLocation())))
				.orElse(null);
		// If every nearby tile is blocked or unwalkable, nothing moves and the task reports no
		// action.
		if (worldPoint == null) return values[0] != 0;
		Movement.setDestination(findPath(player.getWorldLocation(), worldPoint));
		return values[3] != 0;
	}
}
