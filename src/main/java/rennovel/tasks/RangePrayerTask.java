package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

// In Ba-Ba's room, puts on the range prayer chosen in the settings (config.rangePrayer()) while a ranged weapon is
// wielded and that prayer is off: AutoPrayerTask's run, which flicks it like the room's other prayers.
@TaskDesc(name = "Handling range prayer", priority = Integer.MAX_VALUE)
public class RangePrayerTask extends AutoPrayerTask {
    // Ba-Ba's room (BabaPrayerTask's region)
    private static final int REGION_ID = 15188;

    @Inject
    public RangePrayerTask(SquireRennoVel plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public List<Prayer> getPrayers() {
        return List.of(this.config.rangePrayer().ag());
    }

    @Override
    public boolean shouldDisablePrayers() {
        return true;
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public int getTargetRegion() {
        return REGION_ID;
    }

    @Override
    public boolean isInterrupted() {
        Prayer prayer = this.config.rangePrayer().ag();
        return this.getPrayerForCurrentWeapon() == prayer && !Prayers.isEnabled(prayer);
    }
}
