package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.concurrent.ExecutorService;

// Ba-Ba's special attack on the player's attack click, through AbstractRoomTask's special-attack path: in Ba-Ba's
// room, with the special setup chosen, chooseEquipmentIds picks it when the special energy covers the cost (else the
// attack setup) and marks the special pending; onMenuOptionClicked then swaps, turns the special on and sends the click.
@TaskDesc(name = "Using special attack", register = true)
public class SpecialAttackTask extends AbstractRoomTask {
    // Ba-Ba's room (AbstractToaTask's region) and the energy the special attack takes
    private static final int REGION_ID = 15188;
    private static final int SPECIAL_COST = 50;

    @Inject
    private RegionChecker regionChecker;

    @Override
    public boolean isActive() {
        return this.config.babaSpecialStyle().isSelected();
    }

    @Override
    public int[] getTargetIds(String target) {
        if (!isActive() || !regionChecker.isInMapRegion(REGION_ID)) {
            return new int[0];
        }
        return chooseEquipmentIds(this.config.babaSpecialStyle(), this.config.babaAttackStyle(), SPECIAL_COST);
    }

    @Inject
    public SpecialAttackTask(TOAConfig config, ExecutorService service) {
        super(config, service);
    }
}
