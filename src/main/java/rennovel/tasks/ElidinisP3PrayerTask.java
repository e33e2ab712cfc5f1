package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@TaskDesc(name = "Handling Elidinis P3 Prayers", priority = Integer.MAX_VALUE, register = true)
public class ElidinisP3PrayerTask extends AutoPrayerTask {
    private Prayer protectPrayer = null;

    @Override
    public boolean isFightActive() {
        int[] npcIds = new int[ints[1]];
        npcIds[ints[2]] = ints[3];
        npcIds[ints[4]] = ints[5];
        return this.plugin.hasNpcWithId(npcIds);
    }

    @Override
    public List<Prayer> getPrayers() {
        if (ElidinisP3PrayerTask.isNull(this.protectPrayer)) {
            return List.of(this.getPrayerForCurrentWeapon());
        }
        return List.of(this.getPrayerForCurrentWeapon(), this.protectPrayer);
    }
    private static int[] ints;

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        Actor actor = animationChanged.getActor();
        if (ElidinisP3PrayerTask.isNonZero((actor instanceof Player) ? 1 : 0)) {
            return;
        }
        if (ElidinisP3PrayerTask.isEqual(actor.getAnimation(), ints[6])) {
            // Alternates between ranged and magic protection
            Prayer prayer;
            if (ElidinisP3PrayerTask.isSame(this.protectPrayer, Prayer.PROTECT_FROM_MISSILES)) {
                prayer = Prayer.PROTECT_FROM_MAGIC;
                "".length();
                if ("   ".length() < -" ".length()) {
                    return;
                }
            } else {
                prayer = Prayer.PROTECT_FROM_MISSILES;
            }
            this.protectPrayer = prayer;
            "".length();
            if (-" ".length() != -" ".length()) {
                return;
            }
        } else if (ElidinisP3PrayerTask.isEqual(actor.getAnimation(), ints[7])) {
            this.protectPrayer = Prayer.PROTECT_FROM_MISSILES;
            "".length();
            if (-(0x89 ^ 0x8D) >= 0) {
                return;
            }
        } else if (ElidinisP3PrayerTask.isEqual(actor.getAnimation(), ints[8])) {
            this.protectPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
    }

    @Inject
    public ElidinisP3PrayerTask(SquireRennoVel toa, TOAConfig config) {
        super(toa, config);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Override
    public boolean isPrayerNeeded() {
        return this.isFightActive();
    }

    @Override
    public int getTargetRegion() {
        return ints[0];
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initIntTable() {
        ints = new int[10];
        ints[0] = ~0x28D & 0x3FDD;
        ints[1] = "  ".length();
        ints[2] = (0x8C ^ 0xAA ^ (0x55 ^ 0x4A)) & (0x42 ^ 0x54 ^ (0x66 ^ 0x49) ^ -" ".length());
        ints[3] = ~6 & 0x2DF7;
        ints[4] = " ".length();
        ints[5] = -(~0x3D90 & 0x7F95) & (~8 & 0x6FFF);
        ints[6] = -(~0x2616 & 0x7FDF) & (~2 & 0x7FFB);
        ints[7] = ~0x1043 & 0x366F;
        ints[8] = ~1 & 0x262F;
        ints[9] = -(~0x2140 & 0x71F3) & (~0x100 & 0x7FB3);
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    static {
        ElidinisP3PrayerTask.initIntTable();
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        if (ElidinisP3PrayerTask.isEqual(npcSpawned.getNpc().getId(), ints[9])) {
            this.protectPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    private static boolean isSame(Object object, Object other) {
        return object == other;
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }
}
