package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Set;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging ba-ba boulder",
        priority = 101
)
public class DodgeBoulderTask extends AbstractWardenTask {
    private static int[] numbers;

    @Inject
    protected DodgeBoulderTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    static {
        DodgeBoulderTask.initNumbers();
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static void initNumbers() {
        numbers = new int[3];
        DodgeBoulderTask.numbers[0] = 0;
        DodgeBoulderTask.numbers[1] = 8;
        DodgeBoulderTask.numbers[2] = 1;
    }

    @Override
    public boolean execute() {
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return numbers[0] != 0;
        }
        if (isNonZero(this.isBusy() ? 1 : 0)) {
            return numbers[0] != 0;
        }
        Set<WorldPoint> dangerTiles = this.getGraphicsTilesAtFrame(numbers[1]);
        if (isNonZero(dangerTiles.isEmpty() ? 1 : 0)) {
            return numbers[0] != 0;
        }
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        if (isZero(dangerTiles.contains(playerLocation) ? 1 : 0)) {
            return numbers[0] != 0;
        }
        if (isNonZero(Players.getLocal().isMoving() ? 1 : 0)) {
            return numbers[0] != 0;
        }
        // Step one tile along the y axis if that tile is walkable
        WorldPoint safeTile = Stream.of(playerLocation.dy(numbers[2])).filter(Reachable::isWalkable).findFirst().orElse(null);
        if (isNull(safeTile)) {
            return numbers[0] != 0;
        }
        Movement.setDestination(safeTile);
        return numbers[2] != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }
}
