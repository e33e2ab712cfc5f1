package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

// Moves through Het's room to its object (45468, where GrabPickaxeTask takes the pickaxe and AkkhaTask's room steps
// interact): once the room's varbit is set, while the last one ActivityTracker saw spawn cannot be reached yet, walks
// toward it.
@TaskDesc(name = "Moving to the pickaxe")
public class AkkhaMovementTask extends AkkhaTask
{
    private final ActivityTracker tracker;

    @Inject
    protected AkkhaMovementTask(Client client, PluginContext pluginContext, TOAConfig config, ActivityTracker tracker)
    {
        super(client, pluginContext, config);
        this.tracker = tracker;
    }

    @Override
    public boolean execute()
    {
        GameObject object = tracker.getLastGameObject();
        if (Vars.getBit(varbitId) == 0 || object == null || Reachable.isInteractable(object))
        {
            return false;
        }
        Movement.setDestination(object.getWorldLocation());
        return true;
    }
}
