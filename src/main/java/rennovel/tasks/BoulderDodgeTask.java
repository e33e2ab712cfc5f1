package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging falling boulder", priority = 5)
public class BoulderDodgeTask extends AbstractToaTask
{

	@Override
	public boolean step()
	{
		final NPC boulder = findNearestNpc();
		if (boulder == null || boulder.getWorldArea().contains(Players.getLocal()))
		{
			return intConstants[0] != 0;
		}

		boolean onHazardTile = intConstants[0] != 0;
		for (GraphicsObject obj : client.getGraphicsObjects())
		{
			final WorldPoint objTile = WorldPoint.fromLocal(client, obj.getLocation());
			if (obj.getId() != intConstants[1])
			{
				continue;
			}

			if (obj.getFrame() > intConstants[2])
			{
				continue;
			}

			if (objTile.equals(Players.getLocal().getWorldLocation()))
			{
				onHazardTile = intConstants[3] != 0;
				break;
			}
		}

		if (!onHazardTile)
		{
			return intConstants[0] != 0;
		}

		Movement.setDestination(Players.getLocal().getWorldLocation().dx(intConstants[4]));
		return intConstants[3] != 0;
	}

	@Inject
	protected BoulderDodgeTask(Client client, PluginContext pluginContext, TOAConfig config)
	{
		super(client, pluginContext, config);
	}

	// generated int constants
	private static int[] intConstants;
	static
	{
		initIntConstants();
	}
	private static void initIntConstants()
	{
		intConstants = new int[5];
		intConstants[0] = (0x35 ^ 0x72) & ~(0xf1 ^ 0xb6);
		intConstants[1] = ~0x4724 & 0x4fef;
		intConstants[2] = 0x34 ^ 0x55 ^ (0x20 ^ 0x6c);
		intConstants[3] = " ".length();
		intConstants[4] = -" ".length();
	}
}
