package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// Kephri's room itself, with no fight step of its own: ToaStep's room steps enter the room while Kephri is not there,
// and talk and leave once it is done.
@TaskDesc(name = "Kephri room", priority = 10)
public class KephriTask extends ToaStep
{
	@Inject
	protected KephriTask(Client client, PluginContext gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	protected boolean step()
	{
		return false;
	}
}
