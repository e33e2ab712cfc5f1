package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.GroundObject;
import net.runelite.api.Point;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
		name = "Solving light puzzle",
		register = true,
		priority = 5,
		blocking = true
)
public class LightPuzzleTask extends WardenTask2
{

	private final static int GRID_MARKER_ID = 45344, LIGHT_ON_ID = 45384;
	// per light, the mask of positions to press so that only that light toggles
	private static final int[] toggleMasks = new int[8];
	// scene positions where the puzzle root may lie
	private static final Point[] CORNER_POINTS = new Point[4];
	private Set<WorldPoint> pressTiles = Collections.emptySet();
	private boolean scanned;
	private int litMask = -1;

	static
	{
		CORNER_POINTS[0] = new Point(36, 56);
		CORNER_POINTS[1] = new Point(36, 44);
		CORNER_POINTS[2] = new Point(53, 56);
		CORNER_POINTS[3] = new Point(53, 44);

		toggleMasks[0] = 117;
		toggleMasks[1] = 186;
		toggleMasks[2] = 205;
		toggleMasks[3] = 206;
		toggleMasks[4] = 115;
		toggleMasks[5] = 179;
		toggleMasks[6] = 93;
		toggleMasks[7] = 174;
	}

	@Override
	public void reset()
	{
		scanned = false;
		litMask = -1;
		pressTiles = Collections.emptySet();
	}

	private static boolean isTrue(int booleanInt)
	{
		return booleanInt != 0;
	}

	private static boolean isZero(int booleanInt)
	{
		return booleanInt == 0;
	}

	@Inject
	protected LightPuzzleTask(Client client, PluginContext context, TOAConfig config, OverlayState overlayState)
	{
		super(client, context, config, overlayState);
	}

	private static boolean notEqual(int baseValue, int additiveValue)
	{
		return baseValue != additiveValue;
	}

	@Subscribe
	public void onGameObjectSpawned(GameObjectSpawned event)
	{
		if (intsEqual(event.getGameObject().getId(), LIGHT_ON_ID))
		{
			scanned = false;
		}
	}

	@Subscribe
	public void onGameObjectDespawned(GameObjectDespawned event)
	{
		if (intsEqual(event.getGameObject().getId(), LIGHT_ON_ID))
		{
			scanned = false;
		}
	}

	private static boolean greaterThan(int baseValue, int additiveValue)
	{
		return baseValue > additiveValue;
	}

	private static boolean intsEqual(int first, int second)
	{
		return first == second;
	}

	@Override
	public boolean isRoomDone()
	{
		int enabledInt;
		if (intsEqual(
				TileObjects.getAll(LIGHT_ON_ID).size(),
				8))
		{
			enabledInt = 1;
		}
		else
		{
			enabledInt = 0;
		}

		return isTrue(enabledInt);
	}

	@Override
	public int getPuzzleX()
	{
		return TileObjects.getNearest(GRID_MARKER_ID)
				.getWorldX();
	}

	@Override
	public boolean isRoomActive()
	{
		return TileObjects.getAll(GRID_MARKER_ID).stream()
				.anyMatch(Reachable::isInteractable);
	}

	private static boolean nonNull(Object value)
	{
		return value != null;
	}

	// eight lights on a 3x3 grid two tiles apart, rows going down from the root
	private int computeMask(Tile[][] rows, Point point)
	{
		int mask = 0;

		for (int i = 0; lessThan(i, 8); i++)
		{
			// skip the centre cell of the grid
			int j = greaterThan(i, 3) ? i + 1 : i;
			int col = j % 3;
			int row = j / 3;

			Tile tile = rows[point.getX() + col * 2][point.getY() - row * 2];

			if (isTrue(Arrays.stream(tile.getGameObjects()) // lookup for light on
					.filter(Objects::nonNull)
					.mapToInt(TileObject::getId)
					.anyMatch(id -> isTrue(intsEqual(id, LIGHT_ON_ID) ? 1 : 0)) ? 1 : 0))
			{
				// set the i-th bit since the light was on
				mask |= 1 << i;
			}
		}

		return mask;
	}

	private static boolean isNull(Object value)
	{
		return value == null;
	}

	@Override
	public boolean solvePuzzle()
	{
		WorldPoint worldPoint = pressTiles.stream().findFirst().orElse(null);

		if (isNull(worldPoint))
		{
			return false;
		}
		Movement.setDestination(worldPoint);

		return true;
	}

	private static boolean lessThan(int baseValue, int additiveValue)
	{
		return baseValue < additiveValue;
	}

	private Point findCorner(Tile[][] rows)
	{
		for (Point point : CORNER_POINTS)
		{
			final GroundObject object = rows[point.getX()][point.getY()].getGroundObject();

			if (nonNull(object) && intsEqual(object.getId(), GRID_MARKER_ID))
			{
				return point;
			}
		}

		return null;
	}

	private Set<WorldPoint> collectTiles(Point root)
	{
		// combine the toggle masks of the lights that are off
		int pressMask = 0;

		for (int i = 0; lessThan(i, 8); i++)
		{
			final int bit = 1 << i;

			if (notEqual(this.litMask & bit, bit))
			{
				pressMask ^= toggleMasks[i];
			}
		}

		final Set<WorldPoint> collect = new HashSet<>();

		for (int i = 0; lessThan(i, 8); i++)
		{
			final int bit = 1 << i;

			if (intsEqual(pressMask & bit, bit))
			{
				// skip the centre cell of the grid
				int j = greaterThan(i, 3) ? i + 1 : i;
				int col = j % 3;
				int row = j / 3;

				collect.add(WorldPoint.fromScene(client, root.getX() + col * 2, root.getY() - row * 2,
						client.getPlane()));
			}
		}

		return collect;
	}

	private void scan()
	{
		Tile[][] rows = client.getScene().getTiles()[client.getPlane()];
		Point point = findCorner(rows);

		if (isNull(point))
		{
			return;
		}
		this.scanned = true;
		this.litMask = computeMask(rows, point);
		this.pressTiles = collectTiles(point);
	}

	@Subscribe
	public void onGameTick(GameTick event)
	{
		if (isZero(scanned ? 1 : 0) && isTrue(isRoomActive() ? 1 : 0))
		{
			scan();
		}
	}
}
