/*
 * Shared base for the warden-room tasks. It finds the boss by four fixed NPC ids, reads the boss's
 * graphics objects, animation and one tile object, and from these decides whether the room is
 * active, in its later phase or done. The client and config it gets go straight to BaseTask. The
 * gear and special-attack setups both point at the final-warden config entries.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class AbstractWardenTask extends BaseTask
{
	@Inject
	protected AbstractWardenTask(Client client, PluginContext gearSwapper
			, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	private static final int GRAPHICS_ID = 2251;
	private static final int REGION_ID = 15696;
	private static final int ANIMATION_ID = 9685;
	private static final int OBJECT_ID = 44942;

	public NPC getNearestNpc()
	{
		// Picks whichever of the four boss ids is closest, so the result can come from any phase
		// of the fight.
		return NPCs.getNearest(11761, 11762, 11763, 11764);
	}

	public Set<WorldPoint> getGraphicsTiles()
	{
		// Frame 6 is the cutoff used by default: only graphics played past it are counted.
		return getGraphicsTilesAtFrame(6);
	}

	// Tiles of the warden's graphics objects that are past the given animation frame
	public Set<WorldPoint> getGraphicsTilesAtFrame(int frame)
	{
		// A HashSet merges graphics that sit on the same tile into one entry. An empty set means
		// no matching graphic is past the frame.
		Set<WorldPoint> set = new HashSet<>();
		client.getGraphicsObjects().forEach(o ->
		{
			if (o.getId() == GRAPHICS_ID && o.getFrame() > frame)
			{
				set.add(WorldPoint.fromLocal(client, o.getLocation()));
			}
		});
		return set;
	}

	public boolean isNpcAnimating()
	{
		NPC npc = getNearestNpc();
		// Gives false when no boss NPC is near, as well as when it plays some other animation.
		if (npc != null && npc.getAnimation() == ANIMATION_ID)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean isRoomDone()
	{
		// Both checks must pass. While the tile object is still near, or the boss id is positive,
		// the room is not done.
		if (TileObjects.getNearest(OBJECT_ID) == null && getBossId() <= 0)
		{
			return true;
		}

		return false;
	}

	public boolean isPhaseActive()
	{
		// Only the last two of the four boss ids count as this phase. The first two count for
		// isRoomActive alone.
		return getBossId() == 11763 || getBossId() == 11764;
	}

	@Override
	public boolean isRoomActive()
	{
		int phase = getBossId();
		return phase == 11761 || phase == 11762 || phase == 11763 || phase == 11764;
	}

	@Override
	public int getRegionId()
	{
		return REGION_ID;
	}

	public boolean canSkip()
	{
		return false;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox()
	{
		return config.finalWardenSpec();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return config.finalWardenGear();
	}
}
