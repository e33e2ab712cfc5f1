package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

/**
 * Move to the best spot next to the nearest NPC
 *
 */
@TaskDesc(name = "Moving to best spot", priority = 20)
public class BestSpotTask extends ToaStep {
    private static final RegionPoint firstSpot;
    private static final RegionPoint secondSpot;

    @Inject
    protected BestSpotTask(
        Client client,
        PluginContext pluginContext,
        TOAConfig config) {
        super(client, pluginContext, config, TaskType.ATTACK);
    }


    @Override
    protected boolean step() {
        var player = Players.getLocal();
        var npc = getNearestNpc();
        if (npc == null) {
            return false;
        }

        if (hasDungSpotAnim() == true || isDodgingDung() == true) {
            return false;
        }

        if (getGraphicsWorldPoints().isEmpty() == false) {
            return false;
        }

        var path = getPathPoints();

        var safe = findSafeTile();
        var best = npc.getWorldArea().offset(1).toWorldPointList().stream()
            .filter(p -> npc.getWorldArea().contains(p) == false)
            .filter(p -> npc.getWorldArea().isInMeleeDistance(p))
            .filter(Reachable::isWalkable)
            .filter(p -> path.contains(p) == false)
            .min(Comparator.comparingDouble((WorldPoint p) -> p.distanceToPath(client, safe))
                .thenComparing((WorldPoint p) -> p.distanceTo2DHypotenuse(safe))
            )
            .orElse(null);

        if (best == null || best.distanceTo2D(Players.getLocal().getWorldLocation()) <= 2) {
            return false;
        }

        Movement.setDestination(best);

        return true;
    }

    static {
        firstSpot = new RegionPoint(34, 35, 0, 14164);
        secondSpot = new RegionPoint(34, 29, 0, 14164);
    }
}
