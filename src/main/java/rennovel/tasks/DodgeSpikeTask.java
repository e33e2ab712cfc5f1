package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

// Steps off the spikes' tiles in the wardens' fight: the spawn effects that GraphicsTracker keeps (id 1446) while
// their spawn tick is kept (8 ticks), through WardenTask's moveOff.
@TaskDesc(name = "Dodging spikes", priority = 30, blocking = true)
public class DodgeSpikeTask extends WardenTask {
    private final GraphicsTracker tracker;

    @Inject
    private MoveToSafespotTask safespotTask;

    @Inject
    protected DodgeSpikeTask(Client client, PluginContext ctx, TOAConfig config, GraphicsTracker tracker) {
        super(client, ctx, config);
        this.tracker = tracker;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return null;
    }

    @Override
    public boolean execute() {
        final Set<WorldPoint> tiles = new HashSet<>(tracker.getSpawnEffects().keySet());
        tiles.retainAll(tracker.getSpawnTicks().keySet());
        if (!moveOff(tiles)) {
            return false;
        }
        // MoveToSafespotTask, after it in the tick, would walk back to its safespot
        safespotTask.sleep(2);
        return true;
    }
}
