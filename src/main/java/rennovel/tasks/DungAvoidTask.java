package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Moving away from all dung", priority = 40, register = true, blocking = true)
public class DungAvoidTask extends ToaStep {
    private static final int animationId;
    private static final int spotAnimId;
    private int lastAnimationTick;
    private int stepIndex = 0;

    @Override
    public void reset() {
        stepIndex = 0;
    }

    private WorldPoint getNextSpot() {
        var min = Integer.MAX_VALUE;
        Point nearest = null;

        for (var wPoint: safeTilePoints) {
            var point   = toWorldPoint(wPoint);
            var player  = Players.getLocal();

            if (player.getWorldLocation().equals(point)) {
                var index = safeTilePoints.indexOf(wPoint) + 1;
                return toWorldPoint(safeTilePoints.get(index % safeTilePoints.size()));
            }

            if (player.getWorldLocation().distanceTo(point) < min)  {
                min = player.getWorldLocation().distanceTo(point);
                nearest = wPoint;
            }
        }

        if (nearest == null) {
            return null;
        }

        var index = safeTilePoints.indexOf(nearest) + 1;
        return toWorldPoint(safeTilePoints.get(index % safeTilePoints.size()));
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned event) {
        if (event.getGameObject().getId() == objectId) {

        }
    }

    @Override
    protected boolean step() {
        var player = client.getLocalPlayer();
        if (player == null) {
            return false;
        }

        if (getNearestNpc().getAnimation() == animationId) {
            lastAnimationTick = client.getTickCount();
        }


        if (player.hasSpotAnim(spotAnimId) == false) {
            stepIndex = 0;
            return false;
        }

        setDodgingDung(false);

        if (client.getTickCount() - lastAnimationTick > 1) {
            return false;
        }

        var best = getNextSpot();
        if (best == null) {
            var ds  = getTileObjectsById();

            // Fall back to the walkable tile farthest from the nearby dung
            best = player.getWorldArea().offset(10).toWorldPointList().stream()
                .filter(f -> getNearestNpc().getWorldLocation().distanceTo(f) > 3)
                .filter(p -> ds.stream().noneMatch(d -> d.getWorldLocation().toWorldArea().isInMeleeDistance(p)))
                .filter(Reachable::isWalkable)
                .max(Comparator.comparingInt(this::totalDistanceToDung))
                .orElse(null);
        }


        if (best == null) {
            return false;
        }

        Movement.setDestination(best);
        stepIndex++;
        return true;
    }

    private int totalDistanceToDung(WorldPoint p) {
        var npc = getNearestNpc();
        var first = TileObjects.getNearest(p, d -> d.getId() == objectId && npc.getWorldArea().isInMeleeDistance(d.getWorldLocation()));
        if (first == null) {
            return Integer.MAX_VALUE;
        }

        var second = TileObjects.getNearest(p, d -> d.getId() == objectId && npc.getWorldArea().isInMeleeDistance(d.getWorldLocation()) && d != first);
        if (second == null) {
            return p.distanceTo(first.getWorldLocation());
        }

        return p.distanceTo(first.getWorldLocation()) + p.distanceTo(second.getWorldLocation());
    }

    @Inject
    protected DungAvoidTask(
            Client client,
            PluginContext pluginContext,
            TOAConfig config) {
        super(client, pluginContext, config, TaskType.ATTACK);
    }

    static {
        spotAnimId = 245;
        animationId = 9578;
    }
}
