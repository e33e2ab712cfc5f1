package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;

@TaskDesc(name = "Moving to center", priority = 30)
public class MoveToCenterTask extends ZebakTask {
    private static int[] intConstants;

    private static final RegionPoint centerPoint;

    static {
        initIntConstants();
        centerPoint = new RegionPoint(
                intConstants[3], intConstants[4],
                intConstants[0], intConstants[5]
        );
    }

    @Inject
    protected MoveToCenterTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config, DodgeStyle.ATTACK);
    }

    @Override
    public boolean step() {
        if (isZero(isNotAttackPhase() ? 1 : 0) && isNonZero(Combat.isSpecEnabled() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isZero(getProjectileTargetTiles().isEmpty() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        final WorldPoint localPoint = Players.getLocal().getWorldLocation();
        final WorldPoint localMid = WorldPoint.toLocalInstance(client, centerPoint.toWorld())
                .stream()
                .min(Comparator.comparingInt(x -> x.distanceTo2D(localPoint)))
                .orElse(null);

        if (isNull(localMid)) {
            return intConstants[0] != 0;
        }

        if (isLessOrEqual(localMid.distanceTo(localPoint), intConstants[1])
                && isGreaterOrEqual(localPoint.getWorldX(), localMid.getWorldX())) {
            return intConstants[0] != 0;
        }

        if (isNotNull(getBloodCloud())) {
            return intConstants[0] != 0;
        }

        if (isNonZero(hasObjectAt(localMid) ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        walkTo(localMid, this::isAttackableFrom);
        return intConstants[2] != 0;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = 0;
        intConstants[1] = 2;
        intConstants[2] = " ".length();
        intConstants[3] = 25;
        intConstants[4] = 31;
        intConstants[5] = 15700;
    }

    private static boolean isGreaterOrEqual(int n, int n2) {
        return n >= n2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }
}
