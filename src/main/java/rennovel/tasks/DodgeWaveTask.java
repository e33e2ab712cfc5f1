package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging wave", priority = 150, blocking = true)
public class DodgeWaveTask extends ZebakTask
{
	private static final RegionPoint SAFE_TILE;

	private static int[] ints;

	static
	{
		initInts();
		// The anchor tile is built from the fixed values 27, 33, 0 and 15700.
		SAFE_TILE = new RegionPoint(ints[8], ints[9], ints[2], ints[10]);
	}

	@Override
	public boolean step()
	{
		Player local = Players.getLocal();
		List<NPC> npcs = getWaves();
		List<TileObject> objects = getTileObjects();

		NPC nearestWave;
		// The orientation check picks which side counts as approaching. When no NPC faces 0, waves
		// count at or below the player's Y; otherwise they count at or above it.
		if (noNpcsOrientated())
		{
			nearestWave = npcs.stream()
				.filter(n -> n.getWorldY() <= local.getWorldY() ? ints[1] != 0 : ints[2] != 0)
				.min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo2D(local.getWorldLocation())))
				.orElse(null);
		}
		else
		{
			nearestWave = npcs.stream()
				.filter(n -> n.getWorldY() >= local.getWorldY() ? ints[1] != 0 : ints[2] != 0)
				.min(Comparator.comparingInt(n -> n.getWorldLocation().distanceTo2D(local.getWorldLocation())))
				.orElse(null);
		}

		// No approaching wave: if more than 7 tiles from the anchor, walk back while avoiding
		// object tiles.
		if (nearestWave == null)
		{
			// If we're not already safe, walk to safe tile
			if (distanceToAnchor(Players.getLocal().getWorldLocation()) > ints[0])
			{
				walkTo(toNearestLocalPoint(SAFE_TILE),
					tl -> hasObjectAtIn(objects, tl) == false ? ints[1] != 0 : ints[2] != 0);
				return ints[1] != 0;
			}

			return ints[2] != 0;
		}

		// Waves sharing the nearest wave's Y form one row.
		List<NPC> waves = npcs.stream()
			.filter(n -> n.getWorldY() == nearestWave.getWorldY() ? ints[1] != 0 : ints[2] != 0)
			.collect(Collectors.toList());

		WorldArea npcArea = getNearestNpc().getWorldArea();
		int maxX = npcArea.getX() + npcArea.getWidth();
		// No wave in the player's column: ready only when more than 8 tiles in X from the NPC's
		// far edge. For x 100 and width 5, maxX is 105, so a player at 114 (9 away) returns true.
		if (waves.stream().noneMatch(n -> n.getWorldX() == local.getWorldX() ? ints[1] != 0 : ints[2] != 0))
		{
			return Math.abs(maxX - local.getWorldX()) > ints[3] ? ints[1] != 0 : ints[2] != 0;
		}
		HopRegionState.setNpcs(waves);

		int offset;
		// offset is the Y step for a close dodge: +1 when no NPC faces 0, otherwise -1.
		if (noNpcsOrientated())
		{
			offset = ints[1];
		}
		else
		{
			offset = ints[4];
		}

		// A wave more than 3 tiles away allows repositioning instead of an urgent step.
		if (nearestWave.distanceTo(local) > ints[5])
		{
			WorldPoint localTile = Players.getLocal().getWorldLocation();
			// Stay put if the player's tile and the tiles directly above and below it are all
			// attackable and within 7 of the anchor.
			if (localTile.toWorldArea().offset(ints[1]).toWorldPointList().stream()
					.filter(t -> t.getWorldX() == localTile.getWorldX() ? ints[1] != 0 : ints[2] != 0)
					.allMatch(t -> isAttackableFrom(t) != false && distanceToAnchor(t) <= ints[0] ? ints[1] != 0 : ints[2] != 0))
			{
				return ints[2] != 0;
			}

			// Walk towards safe tile
			WorldPoint target = toNearestLocalPoint(SAFE_TILE).toWorldArea().offset(ints[6]).toWorldPointList().stream()
				.filter(t -> distanceToAnchor(t) <= ints[6] ? ints[1] != 0 : ints[2] != 0)
				.filter(t ->
				{
					if (noNpcsOrientated())
					{
						return t.getWorldY() > nearestWave.getWorldY() ? ints[1] != 0 : ints[2] != 0;
					}
					return t.getWorldY() < nearestWave.getWorldY() ? ints[1] != 0 : ints[2] != 0;
				})
				.filter(t -> t.toWorldArea().offset(ints[1]).toWorldPointList().stream()
					.filter(t1 -> t1.getWorldX() == t.getWorldX() ? ints[1] != 0 : ints[2] != 0)
					.noneMatch(t1 -> hasObjectAtIn(objects, t1) != false ? ints[1] != 0 : ints[2] != 0))
				.filter(t -> t.toWorldArea().offset(ints[1]).toWorldPointList().stream()
					.filter(t1 -> t1.getWorldX() == t.getWorldX() ? ints[1] != 0 : ints[2] != 0).allMatch(Reachable::isWalkable))
				.filter(this::isAttackableFrom)
				.filter(Reachable::isWalkable)
				.min(Comparator.comparingInt(t -> t.distanceTo(local)))
				.orElse(null);

				if (target == null)
				{
					return ints[2] != 0;
				}

				HopRegionState.setPrimaryPoint(target);

				if (target.equals(localTile) == false ? ints[1] != 0 : ints[2] != 0)
				{
					walkTo(target, t -> hasObjectAtIn(objects, t) == false ? ints[1] != 0 : ints[2] != 0);
					return ints[1] != 0;
				}
				return ints[2] != 0;
			}

		// If the moving wave is close, we need to move fast to dodge
		if (nearestWave.distanceTo(local) > ints[1])
		{
			return ints[2] != 0;
		}

		if (local.isMoving() == false)
		{
			Movement.walkTo(local.getWorldLocation().dy(offset));
		}
		else
		{
			// While already moving, the step is offset times -2, i.e. two tiles the opposite way.
			Movement.walkTo((local.getWorldLocation().dy(offset * ints[7])));
		}

		return ints[1] != 0;
					}

	private int distanceToAnchor(WorldPoint from)
	{
		return from.distanceTo(toNearestLocalPoint(SAFE_TILE));
	}

	@Inject
	protected DodgeWaveTask(Client c, PluginContext pc, TOAConfig cfg)
	{
		super(c, pc, cfg, DodgeStyle.WAVE);
	}

	// True when no NPC has an orientation of 0
	private boolean noNpcsOrientated()
	{
		return getWaves().stream().noneMatch(n -> n.getOrientation() == 0 ? ints[1] != 0 : ints[2] != 0);
	}

	private static void initInts()
	{
		ints = new int[11];
		ints[0] = 7;
		ints[1] = " ".length();
		ints[2] = "".length();
		ints[3] = 8;
		ints[4] = -" ".length();
		ints[5] = "   ".length();
		ints[6] = 6;
		ints[7] = -"  ".length();
		ints[8] = 27;
		ints[9] = 33;
		ints[10] = 15700;
	}
}
