// Stand-in for the maker's framework: a plug-in that runs its tasks each game tick, by priority.
package gg.normetro.client.plugins;

import com.google.inject.Inject;
import com.google.inject.Injector;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin
{
	@Inject
	private Injector injector;
	@Inject
	private EventBus eventBus;

	private final List<Task> tasks = new ArrayList<>();
	private boolean busy;

	protected abstract void onStart();

	protected abstract void onStop();

	protected abstract Class<?>[] tasks();

	@Override
	public void startUp()
	{
		onStart();
		for (Class<?> type : tasks())
		{
			Task task = (Task) injector.getInstance(type);
			TaskDesc desc = type.getAnnotation(TaskDesc.class);
			if (desc != null && desc.register())
			{
				eventBus.register(task);
			}
			tasks.add(task);
		}
		tasks.sort(Comparator.comparingInt((Task task) -> priority(task.getClass())).reversed());
	}

	@Override
	public void shutDown()
	{
		tasks.forEach(eventBus::unregister);
		tasks.clear();
		onStop();
	}

	private static int priority(Class<?> type)
	{
		TaskDesc desc = type.getAnnotation(TaskDesc.class);
		return desc == null ? 0 : desc.priority();
	}

	// a sleeping task is skipped; a blocking one that acted makes the tick busy and ends it (non-blocking ones, such as
	// prayer flicks and supplies, act alongside the others)
	@Subscribe
	private void runTasks(GameTick tick)
	{
		busy = false;
		for (Task task : new ArrayList<>(tasks))
		{
			if (tasks.isEmpty())
			{
				break;
			}
			if (task.isBusy())
			{
				continue;
			}
			try
			{
				if (task.run() && task.isBlocking())
				{
					busy = true;
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public boolean isBusy()
	{
		return busy;
	}
}
