package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.MenuAction;
import net.runelite.api.NPC;
import net.unethicalite.api.entities.Players;

// Attacks Akkha when butterfly mode is off (AkkhaButterflyTask attacks in it): with no element queued and Akkha open
// to attack, swaps to the Akkha gear (BaseTask.prepareAttack) and sends Akkha's second option, the attack, as
// AbstractRoomTask sends an attack click, unless the player is already on it.
@TaskDesc(name = "Attacking Akkha", priority = 10)
public class AkkhaStepTask extends AkkhaAttackTask
{
    @Inject
    protected AkkhaStepTask(Client client, PluginContext pluginContext, TOAConfig config)
    {
        super(client, pluginContext, config);
    }

    @Override
    public boolean execute()
    {
        NPC boss = getBoss();
        if (isButterflyMode() || shouldSkip() || !isAttackable(boss) || Players.getLocal().getInteracting() == boss)
        {
            return false;
        }
        prepareAttack(boss, false);
        client.interact(boss.getIndex(), MenuAction.NPC_SECOND_OPTION.getId(), 0, 0);
        return true;
    }
}
