// Stand-in for the game client's plug-in loader: the host injector, loading, starting and stopping a plug-in, and the game tick.
package net.runelite.client;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import com.google.inject.Injector;
import java.util.concurrent.ExecutorService;
import lombok.Getter;
import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.client.Static;

@Getter
public class PluginManager
{
	// the loader whose plug-in is running
	@Getter
	private static PluginManager running;

	private final Client client;
	private final EventBus eventBus = new EventBus();
	private final ConfigManager configManager = new ConfigManager();
	private final OverlayManager overlayManager = new OverlayManager();
	private final Injector injector;
	private Plugin plugin;

	public PluginManager(Client client)
	{
		this.client = client;
		Static.setClient(client);
		injector = Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.bind(ConfigManager.class).toInstance(configManager);
			binder.bind(OverlayManager.class).toInstance(overlayManager);
			// runs submitted work at once, so that what it does is in the action log in order
			binder.bind(ExecutorService.class).toInstance(MoreExecutors.newDirectExecutorService());
		});
	}

	// the plug-in's injector is a child of the host's, with the plug-in as its module
	public <T extends Plugin> T load(Class<T> type) throws ReflectiveOperationException
	{
		T instance = type.getDeclaredConstructor().newInstance();
		injector.createChildInjector(binder ->
		{
			binder.bind(type).toInstance(instance);
			binder.install(instance);
		});
		plugin = instance;
		return instance;
	}

	public void start()
	{
		running = this;
		eventBus.register(plugin);
		plugin.startUp();
	}

	public void stop()
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
		running = null;
	}

	public void tick()
	{
		// Not in the real loader: one call is one game tick, with the tick count and idle counters
		// up by one and the game cycle by 30, thirty 20 ms cycles a tick, all set before GameTick
		// is posted.
		client.setTickCount(client.getTickCount() + 1);
		client.setGameCycle(client.getGameCycle() + 30);
		client.setKeyboardIdleTicks(client.getKeyboardIdleTicks() + 1);
		client.setMouseIdleTicks(client.getMouseIdleTicks() + 1);
		eventBus.post(new GameTick());
	}
}
