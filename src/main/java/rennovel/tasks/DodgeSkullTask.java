package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

// Steps off the skulls' tiles in the wardens' fight: the graphics objects that GraphicsTracker keeps (ids 2220 to
// 2223, until an NPC's animation changes to another than 9685), through WardenTask's moveOff.
@TaskDesc(name = "Dodging skulls", priority = 30, blocking = true)
public class DodgeSkullTask extends WardenTask {
    protected final GraphicsTracker tracker;

    @Inject
    private MoveToSafespotTask safespotTask;

    @Inject
    protected DodgeSkullTask(Client client, PluginContext ctx, TOAConfig config, GraphicsTracker tracker) {
        super(client, ctx, config);
        this.tracker = tracker;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return null;
    }

    // The tiles to step off
    protected Set<WorldPoint> getDangerTiles() {
        return tracker.getGraphicsObjects().stream()
                .map(object -> WorldPoint.fromLocal(client, object.getLocation()))
                .collect(Collectors.toSet());
    }

    @Override
    public boolean execute() {
        if (!moveOff(getDangerTiles())) {
            return false;
        }
        // MoveToSafespotTask, after it in the tick, would walk back to its safespot
        safespotTask.sleep(2);
        return true;
    }
}
