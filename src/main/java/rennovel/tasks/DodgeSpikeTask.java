package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.HashSet;
import java.util.Set;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

// Steps off the spikes' tiles in the wardens' fight: the spawn effects that GraphicsTracker keeps (id 1446) while
// their spawn tick is kept (8 ticks), as DodgeSkullTask steps off the skulls' tiles.
@TaskDesc(name = "Dodging spikes", priority = 30, blocking = true)
public class DodgeSpikeTask extends DodgeSkullTask {
    @Inject
    protected DodgeSpikeTask(Client client, PluginContext ctx, TOAConfig config, GraphicsTracker tracker) {
        super(client, ctx, config, tracker);
    }

    @Override
    protected Set<WorldPoint> getDangerTiles() {
        final Set<WorldPoint> tiles = new HashSet<>(tracker.getSpawnEffects().keySet());
        tiles.retainAll(tracker.getSpawnTicks().keySet());
        return tiles;
    }
}
