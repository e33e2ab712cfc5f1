package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling zebak prayers", priority = Integer.MAX_VALUE, register = true)
public class ZebakPrayerTask extends AutoPrayerTask {
    private static int[] intConstants;

    private Prayer prayer = Prayer.PROTECT_FROM_MISSILES;

    private static final int graphicId;

    private int flickTick;

    static {
        initIntConstants();
        graphicId = intConstants[5];
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned e) {
        if (isEqual(e.getProjectile().getId(), intConstants[4])) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
            "".length();
            if (" ".length() > " ".length()) return;
        }
        else if (isNonZero(HopRegionState.PROJECTILE_IDS.contains(e.getProjectile().getId()) ? 1 : 0)) {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        }

    }

    // remembers the tick two ticks after the graphic appears, when magic protection is needed
    @Subscribe
    public void onGraphicsCreated(GraphicsObjectCreated e) {
        if (isEqual(e.getGraphicsObject().getId(), graphicId)) {
            flickTick = Static.getClient().getTickCount() + intConstants[6];
        }
    }

    private static void initIntConstants() {
        intConstants = new int[10];
        intConstants[0] = 100;
        intConstants[1] = 25;
        intConstants[2] = 15700;
        intConstants[3] = " ".length();
        intConstants[4] = 2181;
        intConstants[5] = 377;
        intConstants[6] = "  ".length();
        intConstants[7] = 11730;
        intConstants[8] = 11732;
        intConstants[9] = 0;
    }

    @Override
    public int getTargetRegion() {
        return intConstants[2];
    }

    @Override
    public List<Prayer> getPrayers() {
        final NPC npc = this.plugin.findNearestNpc();
        if (isNull(npc)) {
            return List.of(getPrayerForCurrentWeapon(), prayer);
        }

        final int healthPct = npc.getHealthRatio() * intConstants[0] / npc.getHealthScale();
        if (isEqual(Static.getClient().getTickCount(), flickTick) && isGreater(healthPct, intConstants[1])) {
            return List.of(getPrayerForCurrentWeapon(), Prayer.PROTECT_FROM_MAGIC);
        }

        return List.of(getPrayerForCurrentWeapon(), prayer);
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public boolean isPrayerNeeded() {
        return intConstants[3] != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Override
    public boolean isFightActive() {
        return this.plugin.isNearestNpcMatching(npc -> {
            int i;
            if (isNotEqual(npc.getId(), intConstants[7]) && !isEqual(npc.getId(), intConstants[8])) {
                i = intConstants[9];
            }
            else {
                i = intConstants[3];
                "".length();
                if (0 < 0) {
                    return false;
                }
            }
            return (i & 1) != 0;
        });
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    @Inject
    public ZebakPrayerTask(SquireRennoVel plugin, TOAConfig config) {
        super(plugin, config);
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }
}
