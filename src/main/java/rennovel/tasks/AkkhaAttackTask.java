package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Reachable;

/**
 * Base of the Akkha fight's tasks. The boss, its minions and the queued elements are the ones ActivityTracker keeps.
 */
public abstract class AkkhaAttackTask extends BaseTask
{
    // Akkha's room (AkkhaPrayerTask's region)
    private static final int regionId = 14676;
    private static final int enragedId = 11795;
    protected static final Point roomCenter = new Point(32, 32);

    // The room's region-local (0, 0) in the instance, taken each run
    protected WorldPoint origin;

    @Inject
    private ActivityTracker tracker;

    protected AkkhaAttackTask(Client client, PluginContext pluginContext, TOAConfig config)
    {
        super(client, pluginContext, config);
    }

    @Override
    public boolean run()
    {
        origin = toWorldPoint(new Point(0, 0));
        return super.run();
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
    {
        return config.butterfly() ? config.mageGearAkkha() : config.rangeGearAkkha();
    }

    @Override
    public boolean isRoomActive()
    {
        return getBoss() != null;
    }

    @Override
    public boolean isRoomDone()
    {
        return getBoss() != null && getBoss().isDead();
    }

    public NPC getBoss()
    {
        return tracker.getTargetNpc();
    }

    public List<NPC> getMinions()
    {
        return tracker.getNpcs();
    }

    public ActionType getCurrentAction()
    {
        return tracker.getActions().peek();
    }

    public boolean isEnraged(NPC npc)
    {
        return npc.getId() == enragedId;
    }

    public boolean isAttackable(NPC npc)
    {
        return npc != null && !npc.isDead() && Reachable.isInteractable(npc);
    }

    // Akkha cannot be hit
    public boolean isRecovering()
    {
        return !isAttackable(getBoss());
    }

    // An element is queued: the memory tasks move the player
    public boolean shouldSkip()
    {
        return getCurrentAction() != null;
    }

    public boolean isButterflyMode()
    {
        return config.butterfly();
    }

    // Nothing is done while the player moves
    public void onPlayerMoving()
    {
    }

    // No route tiles are known
    public WalkRoute getRoute()
    {
        return null;
    }

    public void walkTo(WorldPoint point)
    {
        walkTo(point, tile -> true);
    }
}
