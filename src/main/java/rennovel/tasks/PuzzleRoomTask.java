package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;

// The Scabaras puzzle room's own walk, with no puzzle of its own: WardenTask2's execute goes through the passage
// ahead, and records in OverlayState the barrier column ahead that the puzzle tasks compare their puzzle with.
@TaskDesc(name = "Walking the puzzle room", priority = 50, blocking = true)
public class PuzzleRoomTask extends WardenTask2
{
	@Inject
	protected PuzzleRoomTask(Client client, PluginContext context, TOAConfig config, OverlayState overlayState)
	{
		super(client, context, config, overlayState);
	}

	// No puzzle column: the walk never hands on to a puzzle step
	@Override
	public int getPuzzleX()
	{
		return 0;
	}

	@Override
	public boolean solvePuzzle()
	{
		return false;
	}
}
