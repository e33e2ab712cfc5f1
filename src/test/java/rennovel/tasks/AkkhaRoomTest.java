package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.rennovel.SquireRennoVel;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.NpcSpawned;

import org.junit.jupiter.api.Test;

/**
 * Het's path (region 14674: the light puzzle, the pickaxe table 45468) and Akkha (region 14676). The first commit holds
 * no mirror tiles (LightPuzzleArea), no walk route (WalkRoute) and no element objects or tiles (ActionType), and the
 * shadow, lure and weak-spot names are hidden: those jobs are tested up to where that stops them.
 */
class AkkhaRoomTest extends PluginHarness
{
	private static final int HET = 14674;
	private static final int AKKHA = 14676;
	private static final int TABLE = 45468;

	// The first tick (from the next one on) whose actions hold the line, or -1 within the ticks given
	private int tickOf(String line, int ticks)
	{
		for (int i = 0; i < ticks; i++)
		{
			if (tick().contains(line))
			{
				return client.getTickCount();
			}
		}
		return -1;
	}

	private static boolean moves(List<String> log)
	{
		return log.stream().anyMatch(line -> line.startsWith("walk"));
	}

	private ActivityTracker tracker() throws ReflectiveOperationException
	{
		return (ActivityTracker) field(plugin, SquireRennoVel.class, "activityTracker");
	}

	@Test
	void lightPuzzleClicksTheSealThenTheOpenSealOnTheBeam() throws Exception
	{
		enter(HET, 30, 30);
		NPC seal = npc(11707, "Seal", 32, 30);
		start();
		assertTrue(tick().contains("NPC 11707 "));
		// the click is followed by a 4-tick pause; while the player animates it does not click
		player.setAnimation(1);
		assertEquals(-1, tickOf("NPC 11707 ", 5));

		NPC open = npc(11706, "Seal", 32, 30);
		client.getNpcs().remove(seal);
		post(new NpcChanged(open, seal));
		int changed = client.getTickCount();
		assertEquals(changed + 9, tickOf("NPC 11706 ", 12));

		post(new GraphicsObjectCreated(new GraphicsObject(2114, LocalPoint.fromWorld(client, at(32, 31)), 0)));
		assertEquals(changed + 9 + 8, tickOf("NPC 11706 ", 12));

		post(new NpcChanged(seal, open));
		assertEquals(-1, tickOf("NPC 11706 ", 12));
	}

	@Test
	void grabsThePickaxeOnceTheVarbitIsSet() throws Exception
	{
		enter(HET, 30, 30);
		npc(11707, "Seal", 32, 30);
		object(TABLE, "Table", 34, 30);
		start();
		List<String> unset = tick();
		assertFalse(unset.contains("Object 45468 null"));
		assertTrue(unset.contains("NPC 11707 "));

		client.getVarbits().put(14440, 1);
		sleepOff();
		List<String> set = tick();
		assertTrue(set.contains("Object 45468 null"));
		// blocking: the light puzzle waits
		assertFalse(set.contains("NPC 11707 "));

		client.setMapRegions(new int[]{AKKHA});
		assertFalse(tick().contains("Object 45468 null"));
	}

	// Lets the light puzzle's 4-tick pause after a click run out
	private void sleepOff()
	{
		for (int i = 0; i < 4; i++)
		{
			host.tick();
		}
		tick();
	}

	@Test
	void movesTowardThePickaxeTableWhileItCannotBeReached() throws Exception
	{
		enter(HET, 30, 30);
		GameObject table = object(TABLE, "Table", 40, 30);
		for (int y = -20; y < 84; y++)
		{
			client.getBlocked().add(at(36, y));
		}
		start();
		post(new GameObjectSpawned(table));
		assertFalse(moves(tick()));

		client.getVarbits().put(14440, 1);
		List<String> log = tick();
		assertTrue(log.contains("walk " + table.getWorldLocation().getX() + " " + table.getWorldLocation().getY() + " 0"));
		assertFalse(log.contains("Object 45468 null"));

		post(new GameObjectDespawned(table));
		assertFalse(moves(tick()));
	}

	@Test
	void hetDoneTakesTheBestGroundItemThenUsesTheTable() throws Exception
	{
		enter(HET, 30, 30);
		object(45489, "Exit", 20, 20);
		object(TABLE, "Table", 34, 30);
		client.getTileItems().add(new TileItem(995, "Coins", at(31, 31)));
		client.getTileItems().add(new TileItem(11, "Gem", at(31, 32)));
		client.getPrices().put(11, 100);
		client.getVarbits().put(14440, 1);
		start();
		List<String> log = tick();
		assertTrue(log.contains("GroundItem 11 "));
		assertFalse(log.contains("Object 45468 null"));

		client.getVarbits().put(14440, 0);
		assertTrue(tick().contains("Object 45468 "));
	}

	@Test
	void prayerFlicksTheWeaponPrayerWhileAkkhaFights() throws Exception
	{
		enter(AKKHA, 30, 30);
		NPC akkha = npc(11790, "Akkha", 32, 30);
		client.getVarps().put(1683, 11790);
		start();
		assertTrue(tick().contains("flick PIETY"));
		// Akkha's own attack prayer is picked by a hidden name: only the weapon prayer is flicked
		akkha.setAnimation(9774);
		post(new AnimationChanged(akkha));
		assertTrue(tick().contains("flick PIETY"));

		akkha.setId(11795);
		client.getVarps().put(1683, 11795);
		assertTrue(tick().contains("flick PIETY"));

		client.getVarps().put(1683, 0);
		List<String> log = tick();
		assertTrue(log.contains("prayer PIETY off"));
		assertFalse(log.contains("flick PIETY"));
	}

	@Test
	void attacksAkkhaInItsGearUnlessButterflyOrDone() throws Exception
	{
		enter(AKKHA, 30, 30);
		NPC akkha = npc(11790, "Akkha", 32, 30);
		String attack = "menu " + akkha.getIndex() + " 10 0 0";
		gear("rangeGearAkkha", 1, 2);
		item(1, "Bow", "Wield");
		start();
		post(new NpcSpawned(akkha));
		List<String> log = tick();
		assertEquals(List.of("swap 1 2", attack), log.subList(log.indexOf("swap 1 2"), log.indexOf("swap 1 2") + 2));

		player.setInteracting(akkha);
		assertFalse(tick().contains(attack));
		player.setInteracting(null);

		// butterfly mode: no route to walk, and the shadow and lure targets are looked up by hidden names
		config("butterfly", true);
		log = tick();
		assertFalse(log.contains(attack));
		assertFalse(moves(log));
		config("butterfly", false);

		akkha.setDead(true);
		assertFalse(tick().contains(attack));
	}

	@Test
	void aQueuedElementHoldsTheAttackUntilAkkhaShowsIt() throws Exception
	{
		enter(AKKHA, 30, 30);
		NPC akkha = npc(11790, "Akkha", 32, 30);
		String attack = "menu " + akkha.getIndex() + " 10 0 0";
		start();
		tick();
		ActivityTracker tracker = tracker();
		// no object id maps to an element, and an element has no tile: the memory tasks do not move
		tracker.getActions().add(ActionType.FIRE);
		assertFalse(moves(tick()));
		post(new NpcSpawned(akkha));
		assertTrue(tick().contains(attack));

		tracker.getActions().add(ActionType.AIR);
		List<String> log = tick();
		assertFalse(log.contains(attack));
		assertFalse(moves(log));
		post(new GraphicsObjectCreated(new GraphicsObject(2256, LocalPoint.fromWorld(client, at(32, 32)), 0)));
		assertTrue(tick().contains(attack));
	}
}
