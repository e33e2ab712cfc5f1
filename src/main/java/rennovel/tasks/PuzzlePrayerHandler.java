package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;

@TaskDesc(name = "Puzzle Prayer Handler", priority = 100)
public class PuzzlePrayerHandler extends AutoPrayerTask
{
    private static int[] intConstants;

    static {
        initIntConstants();
    }

    @Inject
    public PuzzlePrayerHandler(SquireRennoVel toa, TOAConfig config)
    {
        super(toa, config);
    }

    @Override
    public PrayerMode getMode()
    {
        return PrayerMode.FLICK;
    }

    @Override
    public List<Prayer> getPrayers()
    {
        return List.of(Prayer.PROTECT_FROM_MISSILES);
    }

    @Override
    public boolean isPrayerNeeded()
    {
        return intConstants[1] != 0;
    }

    @Override
    public int getTargetRegion()
    {
        return intConstants[0];
    }

    private static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = 14162;
        intConstants[1] = " ".length();
    }

    @Override
    public boolean isFightActive() {
        return intConstants[1] != 0;
    }
}
