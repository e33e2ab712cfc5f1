package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging floor tiles", priority = 105, blocking = true)
public class FloorTileDodgeTask extends AbstractToaTask
{

	@Inject
	protected FloorTileDodgeTask(Client client, PluginContext pluginContext, TOAConfig config)
	{
		super(client, pluginContext, config);
	}

	@Override
	public boolean step()
	{
		if (config.redX())
		{
			return intConstants[0] != 0;
		}
		final List<WorldPoint> hazardTiles = new ArrayList<WorldPoint>();
		final AtomicReference<LocalPoint> tile = new AtomicReference<>(null);

		client.getGraphicsObjects().forEach(graphicsObject ->
		{
			if (hazardIds.contains(graphicsObject.getId()))
			{
				final WorldPoint worldPoint = WorldPoint.fromLocal(client, graphicsObject.getLocation());
				hazardTiles.add(worldPoint);
			}

			if (graphicsObject.getId() == targetId)
			{
				tile.set(graphicsObject.getLocation());
			}
		});

		if (!hazardTiles.isEmpty() && tile.get() != null)
		{
			final WorldPoint dest = WorldPoint.fromLocal(client, tile.get());
			final WorldPoint safeSpot = Stream.of(dest.dx(intConstants[1]), dest.dx(intConstants[3]), dest.dy(intConstants[1]),
				dest.dy(intConstants[3])).filter(point -> !hazardTiles.contains(point)).filter(
				Reachable::isWalkable).min(Comparator.comparingInt(point -> point.distanceTo(Players.getLocal())))
				.orElse(null);

			if (safeSpot == null)
			{
				return intConstants[0] != 0;
			}

			Movement.setDestination(safeSpot);
			return intConstants[2] != 0;
		}

		return intConstants[0] != 0;
	}

	private static final int targetId;
	private static final List<Integer> hazardIds;

	private static int[] intConstants;
	static
	{
		initIntConstants();
		targetId = intConstants[6];
		hazardIds = List.of(intConstants[7]);
	}
	private static void initIntConstants()
	{
		intConstants = new int[8];
		intConstants[0] = (0xbb ^ 0x80) & ~(0x75 ^ 0x4e);
		intConstants[1] = 0x21 ^ 0x25;
		intConstants[2] = 0x69 ^ 0x68;
		intConstants[3] = -(0xbf ^ 0xbb);
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = ~0x7a52 & 0x7ffa;
		intConstants[7] = -(~0x6056 & 0x7357) & (~0x6080 & 0x7bbf);
	}
}
