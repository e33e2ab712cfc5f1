/*
 * Exercises the tasks that run in any room: run energy, the idle key press, food, potions, the
 * scarab, the keris special, inventory space, supplies, the next path and the sleeper. Each test
 * sets levels, varps, varbits, items and the tick count, starts the plug-in and reads one tick
 * through act(), which also captures standard error into errors. When a task reaches a string it
 * holds in hidden form, it prints a stack trace instead of acting. The tests take the task's class
 * name in errors as proof that it tried.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.runelite.api.Item;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.events.MenuOptionClicked;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The tasks that run anywhere in the raid: eating, drinking, the keris special, supplies, the next path, the sleeper.
class SuppliesTest extends PluginHarness
{
	// the stack traces printed in the last step: where a path met a hidden string
	private String errors;

	/**
	 * Runs after the harness constructor and before the test body, so every start() sees tick 100.
	 */
	@BeforeEach
	void lateInTheRaid()
	{
		// long past the trackers' last action and drink, the scarab's and silk's last use and the last special
		client.setTickCount(100);
	}

	private void watch(Runnable step)
	{
		// Wraps the Runnable as a Supplier, so both forms share the same capture.
		watch(() ->
		{
			step.run();
			return null;
		});
	}

	private <T> T watch(Supplier<T> step)
	{
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, so each trace reaches the buffer as soon as it is printed.
		System.setErr(new PrintStream(out, true));
		try
		{
			return step.get();
		}
		finally
		{
			System.setErr(err);
			// Restoring in finally keeps later output on the real stream even if the step throws.
			// errors is replaced on every call, so it holds only the last step.
			errors = out.toString();
		}
	}

	// One tick, less PreventLogoutTask's key presses, which its own thread sends at any time
	private List<String> act()
	{
		return watch(() ->
		{
			List<String> done = tick();
			done.removeIf(action -> action.startsWith("key "));
			return done;
		});
	}

	private void level(Skill skill, int boosted)
	{
		client.getBoostedLevels().put(skill, boosted);
	}

	@Test
	void turnsRunOnAboveTenEnergy() throws Exception
	{
		enter(14164, 30, 30);
		client.setRunEnabled(false);
		client.setRunEnergy(10);
		start();
		assertEquals(List.of(), act());
		client.setRunEnergy(11);
		// At exactly 10 energy run stays off; at 11 it is turned on and the client reports run
		// enabled.
		assertEquals(List.of("run on"), act());
		assertTrue(client.isRunEnabled());
	}

	@Test
	void pressesAKeyOnTheCanvasWhileThePlayerIsIdle() throws Exception
	{
		enter(14164, 30, 30);
		start();
		tick();
		// Polls up to 500 times, 10 ms apart (about five seconds), because the key arrives from
		// another thread at a random moment.
		for (int wait = 0; wait < 500 && !client.getActionLog().contains("key 8"); wait++)
		{
			Thread.sleep(10);
		}
		assertTrue(client.getActionLog().contains("key 8"));
	}

	@Test
	void eatingMeetsItsHiddenActionAtLowHealthInAnInstance() throws Exception
	{
		enter(14164, 30, 30);
		item(1, "Food", "Eat");
		level(Skill.HITPOINTS, 35);
		start();
		assertEquals(List.of(), act());
		assertFalse(errors.contains("EatFoodTask"));
		client.setInInstancedRegion(true);
		level(Skill.HITPOINTS, 36);
		act();
		assertFalse(errors.contains("EatFoodTask"));
		level(Skill.HITPOINTS, 35);
		assertEquals(List.of(), act());
		// Only the third step, instanced and at 35 hitpoints, reaches the task; outside an
		// instance at 35, or at 36, it does not.
		assertTrue(errors.contains("EatFoodTask"));
	}

	@Test
	void saltsStaminaAndAntidoteMeetTheirHiddenNames() throws Exception
	{
		enter(14164, 30, 30);
		item(1, "Potion");
		client.setPoisoned(true);
		client.setStaminaBoosted(true);
		start();
		act();
		assertFalse(errors.contains("SmellingSaltsTask") || errors.contains("CurePoisonTask") || errors.contains("DrinkStaminaTask"));
		client.setInInstancedRegion(true);
		client.setStaminaBoosted(false);
		// the mouse was just used: PreventLogoutTask leaves the tick idle, as CurePoisonTask needs
		client.setMouseIdleTicks(-1);
		assertEquals(List.of(), act());
		// All three traces in one tick show that each task tried to act.
		assertTrue(errors.contains("SmellingSaltsTask") && errors.contains("CurePoisonTask") && errors.contains("DrinkStaminaTask"));
		client.setPoisoned(false);
		client.getVarbits().put(14344, 1);
		act();
		// With poison cleared and varbit 14344 at 1, neither the cure nor the stamina task reaches
		// its string.
		assertFalse(errors.contains("CurePoisonTask") || errors.contains("DrinkStaminaTask"));
	}

	@Test
	void drinksTheFirstItemBelowSeventyHealthInTheWardensRoomsAndSilkMeetsItsHiddenName() throws Exception
	{
		enter(15696, 30, 30);
		item(Consumable.NECTAR.getItemIds().get(0), "Nectar");
		level(Skill.HITPOINTS, 70);
		start();
		assertEquals(List.of(), act());
		level(Skill.HITPOINTS, 69);
		// At 69 the first item, nectar, is drunk with an empty option, and the silk task traces in
		// the same tick.
		assertEquals(List.of("Item 27315 "), act());
		assertTrue(errors.contains("ApplySilkTask"));
		// the next drink waits four ticks
		for (int tick = 1; tick < 4; tick++)
		{
			assertEquals(List.of(), act());
		}
		// Ticks one to three stay empty and the fourth drinks.
		assertEquals(List.of("Item 27315 "), act());
	}

	@Test
	void drinksBrewBelowEightyHealthNearAWardenOfTheLastPhase() throws Exception
	{
		enter(15696, 30, 30);
		item(Consumable.NECTAR.getItemIds().get(0), "Nectar");
		level(Skill.HITPOINTS, 79);
		start();
		assertEquals(List.of(), act());
		npc(11761, "Warden", 30, 40);
		// Once warden 11761 is on the scene, 79 hitpoints is low enough.
		assertTrue(act().contains("Item 27315 "));
	}

	@Test
	void drinksTheStylesPotionWhileAStatIsUnderHalfItsBoost() throws Exception
	{
		enter(14164, 30, 30);
		client.setInInstancedRegion(true);
		Item weapon = new Item(2, "Weapon");
		// An equipped weapon in slot 3 is part of the scene this task expects.
		weapon.setSlot(3);
		client.getEquipment().add(weapon);
		item(1, CombatStyle.MELEE.getItemName() + "(4)");
		// above 99 and half the potion's boost, 5 + 15% of 99
		level(Skill.ATTACK, 108 + 1);
		level(Skill.STRENGTH, 108 + 1);
		level(Skill.DEFENCE, 108 + 1);
		start();
		assertEquals(List.of(), act());
		level(Skill.DEFENCE, 108);
		client.getVarbits().put(14344, 1);
		assertEquals(List.of(), act());
		client.getVarbits().put(14344, 0);
		// Defence at 108 triggers the drink, but only with varbit 14344 at 0; at 1 the tick stays
		// empty.
		assertEquals(List.of("Item 1 null"), act());
	}

	@Test
	void drinksRestoreWhenDrainedDuringABossFight() throws Exception
	{
		enter(15184, 30, 30);
		item(Consumable.TEARS_OF_ELIDINIS.getItemIds().get(0), "Tears");
		client.getVarps().put(1683, 11761);
		start();
		assertEquals(List.of(), act());
		level(Skill.STRENGTH, 98);
		assertEquals(List.of(), act());
		client.getVarbits().put(6099, 1);
		client.getVarbits().put(14344, 1);
		assertEquals(List.of(), act());
		client.getVarbits().put(14344, 0);
		// Strength at 98 alone is not enough; varbit 6099 at 1 with 14344 at 0 gives the Tears
		// drink.
		assertEquals(List.of("Item 27327 "), act());
	}

	@Test
	void drinksAmbrosiaAtLowHealthInTheWardensRooms() throws Exception
	{
		enter(15696, 30, 30);
		item(Consumable.AMBROSIA.getItemIds().get(0), "Ambrosia");
		level(Skill.HITPOINTS, 46);
		start();
		// the brew task drinks the first item with its own action, and the next drink waits four ticks
		assertFalse(act().contains("Item 27347 null"));
		// The four-tick wait is passed by moving the tick count forward, not by running ticks.
		client.setTickCount(client.getTickCount() + 4);
		level(Skill.HITPOINTS, 45);
		assertEquals(List.of("Item 27347 null"), act());
		item(Consumable.NECTAR.getItemIds().get(0), "Nectar");
		client.setTickCount(client.getTickCount() + 4);
		// Once nectar is also in the inventory, the ambrosia action is not taken at 45.
		assertFalse(act().contains("Item 27347 null"));
	}

	@Test
	void dropsAnItemWithTwoSlotsLeftDuringABossFight() throws Exception
	{
		enter(15184, 30, 30);
		for (int slot = 0; slot < 25; slot++)
		{
			item(1000 + slot, "Item");
		}
		client.getVarps().put(1683, 11761);
		start();
		assertEquals(List.of(), act());
		item(1025, "Item");
		// The 26th item leaves two slots, so the first item, 1000, is dropped.
		assertEquals(List.of("Item 1000 null"), act());
		enter(14164, 30, 30);
		// In region 14164 nothing is dropped, although varp 1683 is unchanged.
		assertEquals(List.of(), act());
	}

	@Test
	void drinksPrayerAtFiftyOneInTheWardensRoomsAndAtZeroElsewhere() throws Exception
	{
		enter(14164, 30, 30);
		item(Consumable.TEARS_OF_ELIDINIS.getItemIds().get(0), "Tears");
		level(Skill.PRAYER, 1);
		start();
		assertEquals(List.of(), act());
		level(Skill.PRAYER, 0);
		assertEquals(List.of("Item 27327 null"), act());
		enter(15696, 30, 30);
		level(Skill.PRAYER, 51);
		client.setTickCount(client.getTickCount() + 4);
		// In region 15696, 51 prayer triggers a drink once the count is four ticks on.
		assertEquals(List.of("Item 27327 null"), act());
	}

	@Test
	void cracksTheScarabOnceTenPrayerIsLost() throws Exception
	{
		enter(14164, 30, 30);
		item(Consumable.BLESSED_CRYSTAL_SCARAB.getItemIds().get(0), "Scarab");
		level(Skill.PRAYER, 90);
		start();
		assertEquals(List.of(), act());
		level(Skill.PRAYER, 89);
		// 89 is ten below the real level of 99, which cracks the scarab.
		assertEquals(List.of("Item 27335 "), act());
		client.setTickCount(client.getTickCount() + 38);
		assertEquals(List.of(), act());
		// After 38 ticks the next act is still empty; the one after it cracks again.
		assertEquals(List.of("Item 27335 "), act());
	}

	@Test
	void specialAttacksWithTheKerisInTheLastPhase() throws Exception
	{
		enter(15696, 30, 30);
		item(27291, "Keris");
		level(Skill.HITPOINTS, 47);
		client.getVarps().put(300, 750);
		start();
		assertFalse(act().contains("spec on"));
		// At 47 there is no special, and the health threshold reads 30.
		assertEquals(30, plugin.getHealthThreshold());
		level(Skill.HITPOINTS, 46);
		assertEquals(List.of("Item 27291 null", "spec on"), act());
		assertEquals(client.getTickCount(), plugin.getLastSpecialTick());
		// At 46 the keris is used and the special turned on, the last-special tick is now, and
		// nothing is pending.
		assertFalse(plugin.isSpecialPending());
	}

	@Test
	void kerisSpecialWaitsForEnergyAndHoldsTheDrinksWhileTheKerisIsMissing() throws Exception
	{
		enter(15696, 30, 30);
		item(Consumable.NECTAR.getItemIds().get(0), "Nectar");
		level(Skill.HITPOINTS, 46);
		client.getVarps().put(300, 749);
		start();
		assertEquals(List.of("Item 27315 "), act());
		assertFalse(plugin.isSpecialPending());
		client.getVarps().put(300, 750);
		client.setTickCount(client.getTickCount() + 4);
		assertEquals(List.of(), act());
		// With 750 energy but no keris, the special goes pending and that tick's drink is held.
		assertTrue(plugin.isSpecialPending());
		level(Skill.HITPOINTS, 47);
		assertEquals(List.of("Item 27315 "), act());
		// At 47 the nectar is drunk again and the pending flag drops.
		assertFalse(plugin.isSpecialPending());
	}

	@Test
	void specialAttackClickMeetsItsHiddenOption() throws Exception
	{
		enter(15188, 30, 30);
		gear("babaSpecialStyle", 1);
		client.setSpecEnergy(100);
		start();
		tick();
		MenuOptionClicked click = new MenuOptionClicked(new MenuEntry("Attack", "Ba-Ba", 0, MenuAction.NPC_SECOND_OPTION, 0, 0));
		watch(() -> post(click));
		assertTrue(errors.contains("AbstractRoomTask.onMenuOptionClicked"));
		// The first click's handler traces and does not consume the event.
		assertFalse(click.isConsumed());
		// one click a client cycle
		watch(() -> post(click));
		// The same click posted again in the same client cycle is not handled, so no trace
		// appears.
		assertFalse(errors.contains("AbstractRoomTask.onMenuOptionClicked"));
	}

	@Test
	void suppliesAndTheNextPathStopAtTheirHiddenNames() throws Exception
	{
		enter(14160, 30, 30);
		npc(1, "Supplies", 30, 32);
		item(1, "Potion(4)", "Drink");
		item(2, "Potion(1)", "Drink");
		start();
		assertEquals(List.of(), act());
		// The next-path task acts on nothing, yet every room was handed to the tracker.
		assertEquals(Set.of(Room.values()), passedRooms());
	}

	// the rooms EnterNextRoomTask handed to SelectionTracker (it keeps them in a private set)
	private Object passedRooms() throws ReflectiveOperationException
	{
		// Reads the private set from the injector's SelectionTracker instance.
		return field(host.getInjector().getInstance(SelectionTracker.class), SelectionTracker.class, "entries");
	}

	@Test
	void theNextPathIsTheFirstConfiguredOneWhoseEntranceIsThere() throws Exception
	{
		enter(14160, 30, 30);
		object(46161, "Entrance", 34, 30);
		object(46158, "Entrance", 32, 30);
		start();
		assertEquals(List.of("Object 46158 null"), act());
		// Entrance 46158 is clicked, although 46161 was added first, and only Akkha and Kephri are
		// handed to the tracker.
		assertEquals(Set.of(Room.AKKHA, Room.KEPHRI), passedRooms());
	}

	@Test
	void sleeperHoldsTheTasksBelowItWhileDodgeTilesWalks() throws Exception
	{
		enter(15696, 20, 37);
		client.getVarps().put(1683, 11761);
		NPC warden = npc(11761, "Warden", 32, 45);
		for (int slot = 0; slot < 26; slot++)
		{
			item(1000 + slot, "Item");
		}
		start();
		// twelve tiles from the centre: six ticks
		assertTrue(act().contains("walk " + at(32, 37).getX() + " " + at(32, 37).getY() + " 0"));
		warden.setAnimation(9685);
		for (int tick = 0; tick < 6; tick++)
		{
			assertFalse(act().contains("Item 1000 null"));
		}
		// While the warden's animation 9685 is on, six acts pass without the drop; the seventh
		// drops item 1000.
		assertTrue(act().contains("Item 1000 null"));
	}
}
