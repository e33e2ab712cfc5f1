package gg.normetro.rennovel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.SoundEffectPlayed;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ItemStack;
import net.runelite.client.plugins.loottracker.LootReceived;
import net.runelite.client.ui.overlay.Overlay;

import org.junit.jupiter.api.Test;

import rennovel.tasks.ActivityTracker;
import rennovel.tasks.DiscordPriceWebhook;
import rennovel.tasks.NpcTracker;
import rennovel.tasks.PluginHarness;

class SquireRennoVelTest extends PluginHarness
{
	private boolean subscribed(Object target) throws ReflectiveOperationException
	{
		List<?> subscribers = (List<?>) field(host.getEventBus(), EventBus.class, "subscribers");
		for (Object subscriber : subscribers)
		{
			if (field(subscriber, subscriber.getClass(), "target") == target)
			{
				return true;
			}
		}
		return false;
	}

	private static boolean handles(Class<?> type)
	{
		for (; type != null; type = type.getSuperclass())
		{
			if (Arrays.stream(type.getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(Subscribe.class)))
			{
				return true;
			}
		}
		return false;
	}

	@Test
	void startsAndStops() throws Exception
	{
		enter(13454, 30, 30);
		start();

		List<Overlay> overlays = host.getOverlayManager().getOverlays();
		assertEquals(8, overlays.size());
		List<?> tasks = (List<?>) field(plugin, SquirePlugin.class, "tasks");
		assertEquals(97, tasks.size());
		assertEquals(97, tasks.stream().map(Object::getClass).distinct().count());
		for (Object task : tasks)
		{
			// a registered task with no handler leaves no subscriber
			TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
			assertEquals(desc != null && desc.register() && handles(task.getClass()), subscribed(task), task.getClass().getSimpleName());
		}
		for (String tracker : List.of("activityTracker", "overlayState", "npcTracker", "graphicsTracker", "inventoryTracker", "hitsplatTracker"))
		{
			assertTrue(subscribed(field(plugin, SquireRennoVel.class, tracker)), tracker);
		}

		host.stop();
		plugin = null;
		assertTrue(overlays.isEmpty());
		for (Object task : tasks)
		{
			assertFalse(subscribed(task));
		}
	}

	@Test
	void mutesTheListedSoundEffects() throws Exception
	{
		enter(13454, 30, 30);
		start();
		SoundEffectPlayed muted = new SoundEffectPlayed(2690);
		SoundEffectPlayed other = new SoundEffectPlayed(2691 + 1000);
		post(muted);
		post(other);
		assertTrue(muted.isConsumed());
		assertFalse(other.isConsumed());
	}

	@Test
	void overlaysDrawTheTrackersState() throws Exception
	{
		enter(14676, 30, 30);
		start();
		// an NPC that NpcTracker keeps, an object and an NPC that ActivityTracker keeps
		NPC boulder = npc(11783, "Boulder", 31, 30);
		post(new NpcSpawned(boulder));
		NPC tracked = npc(11708, "Scarab", 29, 30);
		post(new NpcSpawned(tracked));
		GameObject object = object(45455, "Object", 30, 31);
		post(new GameObjectSpawned(object));
		NpcTracker npcTracker = (NpcTracker) field(plugin, SquireRennoVel.class, "npcTracker");
		ActivityTracker activityTracker = (ActivityTracker) field(plugin, SquireRennoVel.class, "activityTracker");
		assertEquals(List.of(boulder), npcTracker.getNpcs());
		assertTrue(activityTracker.getNpcs().contains(tracked));
		assertTrue(activityTracker.getTileObjects().contains(object));

		BufferedImage image = new BufferedImage(104 * 32, 104 * 32, BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		for (Overlay overlay : host.getOverlayManager().getOverlays())
		{
			overlay.render(graphics);
		}
		graphics.dispose();
		long painted = Arrays.stream(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()))
			.filter(rgb -> rgb != 0).count();
		assertTrue(painted > 0);

		// a new scene keeps no marker of the old one
		client.getTileObjects().remove(object);
		post(new GameStateChanged(GameState.LOADING));
		assertFalse(activityTracker.getTileObjects().contains(object));
	}

	@Test
	void chatCountersStopAtTheirHiddenPrefix() throws Exception
	{
		enter(13454, 30, 30);
		start();
		post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "You enter the raid."));
		assertEquals(0, plugin.getStartCount());
		assertEquals(0, plugin.getContainsCount());
		assertEquals(0, plugin.getMessageCount());
	}

	@Test
	void lootMessageStopsAtItsHiddenGuardAndTheWebhookPostsToTheSetUrl() throws Exception
	{
		BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/hook", exchange ->
		{
			received.add(new String(exchange.getRequestBody().readAllBytes()));
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
		try
		{
			enter(13454, 30, 30);
			start();
			List<ItemStack> items = List.of(new ItemStack(26219, 1), new ItemStack(995, 100));
			System.clearProperty("rennovel.webhook");
			DiscordPriceWebhook.sendPriceMessage(items.get(0), items, "0", true);
			System.setProperty("rennovel.webhook", "http://127.0.0.1:" + server.getAddress().getPort() + "/hook");
			post(new LootReceived("Tombs of Amascut", items));
			assertNull(received.poll(500, TimeUnit.MILLISECONDS));

			client.getPrices().put(995, 1);
			DiscordPriceWebhook.sendPriceMessage(items.get(0), items, "2", true);
			String body = received.poll(5, TimeUnit.SECONDS);
			assertTrue(body != null && body.contains("100") && body.contains("2") && body.contains("26219"), body);
		}
		finally
		{
			System.clearProperty("rennovel.webhook");
			server.stop(0);
		}
	}
}
