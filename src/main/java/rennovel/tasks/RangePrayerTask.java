package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import javax.inject.Inject;

import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

// In Ba-Ba's fight, puts on the range prayer chosen in the settings (config.rangePrayer()) while a ranged weapon is
// wielded and that prayer is off: AutoPrayerTask's run, which flicks it like the room's other prayers, and which, like
// BabaPrayerTask, leaves the prayers off while Ba-Ba is not in the fight.
@TaskDesc(name = "Handling range prayer", priority = Integer.MAX_VALUE)
public class RangePrayerTask extends AutoPrayerTask {
    // Ba-Ba's room and Ba-Ba's ids (BabaPrayerTask's)
    private static final int REGION_ID = 15188;
    private static final int[] BABA_IDS = {11778, 11779, 11780};

    @Inject
    public RangePrayerTask(SquireRennoVel plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public List<Prayer> getPrayers() {
        return List.of(this.config.rangePrayer().getPrayer());
    }

    @Override
    public boolean isFightActive() {
        return this.plugin.hasNpcWithId(BABA_IDS);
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
    public boolean isPrayerNeeded() {
        Prayer prayer = this.config.rangePrayer().getPrayer();
        return this.getPrayerForCurrentWeapon() == prayer && !Prayers.isEnabled(prayer);
    }
}
