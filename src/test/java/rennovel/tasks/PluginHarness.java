/*
 * Base for the room tests: it builds a client with the player in a chosen region, then loads and
 * starts the plug-in through a PluginManager. It turns each game tick into the action-log lines
 * the plug-in wrote during that tick. Scene helpers place NPCs, objects and items at region-local
 * tiles through at(). config() and gear() write into the "toa" config group, and field() and
 * task() reach private state by reflection. Call enter() before at() and the helpers, and start()
 * once the scene is built.
 */
package rennovel.tasks;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.rennovel.SquireRennoVel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.PluginManager;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;

import org.junit.jupiter.api.AfterEach;

/**
 * Starts the plug-in the way the host does (the stand-in loader, the real injector and runner) on a scene that each
 * test sets: the player in a room's region, at region-local tiles, with full stats, run on and a bank loadout the
 * inventory already holds, so that only what the scene asks for happens.
 */
public abstract class PluginHarness
{
	protected final Client client = new Client();
	protected final PluginManager host = new PluginManager(client);
	protected SquireRennoVel plugin;
	protected Player player;
	private int region;
	/**
	 * Number of log lines already handed out; each tick returns only the lines after it.
	 */
	private int logged;

	protected PluginHarness()
	{
		for (Skill skill : Skill.values())
		{
			client.getRealLevels().put(skill, 99);
		}
		client.setRunEnergy(100);
		client.setRunEnabled(true);
		// An empty loadout, so banking tasks find nothing missing unless a test replaces it.
		config("loadout", new ConfigStorageBox<>(new BankLoadout()));
	}

	// The player at region-local (x, y) of the region; the 104-tile scene holds the whole region.
	protected void enter(int region, int x, int y)
	{
		this.region = region;
		client.setMapRegions(new int[]{region});
		// The base sits 20 tiles west and south of the region's corner, so region tiles 0 to 63
		// fall at scene 20 to 83, inside the 104-tile scene. For 14164 the base is (3500, 5356).
		client.setBaseX(((region >> 8) << 6) - 20);
		client.setBaseY(((region & 255) << 6) - 20);
		player = new Player("Player", at(x, y));
		client.setLocalPlayer(player);
	}

	protected WorldPoint at(int x, int y)
	{
		// The region id keeps the x chunk above bit 8 and the y chunk in the low 8 bits; times 64
		// each gives the corner, plus the local offset.
		return new WorldPoint(((region >> 8) << 6) + x, ((region & 255) << 6) + y, 0);
	}

	protected NPC npc(int id, String name, int x, int y, String... actions)
	{
		NPC npc = new NPC(id, name, at(x, y), actions);
		// Indices follow insertion order, so NPCs are numbered 0, 1, 2 as they are added.
		npc.setIndex(client.getNpcs().size());
		client.getNpcs().add(npc);
		return npc;
	}

	protected GameObject object(int id, String name, int x, int y, String... actions)
	{
		GameObject object = new GameObject(id, name, at(x, y), actions);
		client.getTileObjects().add(object);
		return object;
	}

	protected Item item(int id, String name, String... actions)
	{
		Item item = new Item(id, name, actions);
		client.getInventory().add(item);
		return item;
	}

	protected void config(String key, Object value)
	{
		host.getConfigManager().setConfiguration("toa", key, value);
	}

	protected void gear(String key, int... ids)
	{
		config(key, new ConfigStorageBox<>(new EquipmentSetup(ids)));
	}

	protected void start() throws ReflectiveOperationException
	{
		// Setting plugin here is also what tells stopPlugin there is something to stop.
		plugin = host.load(SquireRennoVel.class);
		host.start();
	}

	// One game tick; what the plug-in did in it
	protected List<String> tick()
	{
		host.tick();
		List<String> log = client.getActionLog();
		// PreventLogoutTask's key presses come from a thread of its own
		synchronized (log)
		{
			List<String> done = new ArrayList<>(log.subList(logged, log.size()));
			logged = log.size();
			return done;
		}
	}

	// The value of a private field that type declares (owner null for a static one)
	protected static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// The runner's instance of the task
	protected Object task(Class<?> type) throws ReflectiveOperationException
	{
		// Optional.get throws NoSuchElementException when the runner holds no task of that type.
		return ((List<?>) field(plugin, SquirePlugin.class, "tasks")).stream().filter(type::isInstance).findFirst().get();
	}

	protected void post(Object event)
	{
		host.getEventBus().post(event);
	}

	// One tick's actions, PreventLogoutTask's key presses aside
	protected List<String> acts()
	{
		List<String> log = tick();
		// The prefix here is "key" without the space, slightly broader than the filters the room
		// tests use.
		log.removeIf(line -> line.startsWith("key"));
		return log;
	}

	// The action-log line of a walk to region-local (x, y)
	protected String walk(int x, int y)
	{
		// For region 14164, walk(34, 33) gives "walk 3554 5409 0".
		return "walk " + at(x, y).getX() + " " + at(x, y).getY() + " 0";
	}

	@AfterEach
	void stopPlugin()
	{
		if (plugin != null)
		{
			host.stop();
		}
	}
}
