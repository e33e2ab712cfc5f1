package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging dung attack", priority = 8, blocking = true)
public class DodgeDungTask extends ToaStep {

    @Inject
    protected DodgeDungTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    private static final int thresholdDistance = 45504;

    @Override
    protected boolean step() {
        if (!hasDungSpotAnim()) {
            return false;
        }

        WorldPoint destination = findSafeTile();
        if (destination == null) {
            return false;
        }

        setDodgingDung(true);
        Movement.setDestination(destination);
        return true;
    }

    private int sumDistance(WorldPoint location) {
        double sum = 0;
        for (TileObject bomb : getTileObjectsById()) {
            sum += bomb.getWorldLocation().distanceToHypotenuse(location);
        }

        return (int) sum;
    }
}
