/*
 * Checks the lobby tasks: banking the configured loadout, world hopping, the party, the entrance,
 * claiming, logging out and the state flags. Each test places the player in region 13454, sets up
 * objects, widgets, bank and worlds on the client, starts the plug-in and reads one tick's actions
 * at a time through acts(). Several tasks stop at a string they hold in hidden form, so an empty
 * log is the expected result there. running() tells whether the plug-in is still up.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Item;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.PluginManager;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

import org.junit.jupiter.api.Test;

class LobbyTest extends PluginHarness
{
	private static final int LOBBY = 13454;

	// a loadout whose item the inventory lacks
	private void needsBanking()
	{
		// BankLoadout(385) asks for item 385. The harness default is an empty loadout, so without
		// this call nothing needs banking.
		config("loadout", new ConfigStorageBox<>(new BankLoadout(385)));
	}

	private Widget widget(int group, int child)
	{
		Widget widget = new Widget(group, child);
		// Group goes in the high 16 bits and child in the low ones: 772:64 is 772 * 65536 + 64 =
		// 50593856.
		client.getWidgets().put(group << 16 | child, widget);
		return widget;
	}

	// LogoutTask's own chat text, passed on as the program holds it, never read
	private static ChatMessage logoutMessage() throws ReflectiveOperationException
	{
		// With a null owner, field() reads the static array by reflection, and element 0 is posted
		// as it stands.
		return new ChatMessage(ChatMessageType.GAMEMESSAGE, ((String[]) field(null, LogoutTask.class, "strings"))[0]);
	}

	private boolean running()
	{
		// Both must hold: the host is the running manager and at least one overlay is still
		// registered.
		return PluginManager.getRunning() == host && !host.getOverlayManager().getOverlays().isEmpty();
	}

	@Test
	void deathItemClaimerStopsAtItsHiddenChatText() throws Exception
	{
		enter(LOBBY, 30, 30);
		object(46078, "Object", 31, 30);
		start();
		// the chat handler compares with a null hidden string, so the claim never begins
		post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "message"));
		assertEquals(List.of(), acts());
	}

	@Test
	void bankLoadoutTaskWithdrawsTheLoadoutFromTheOpenBank() throws Exception
	{
		enter(LOBBY, 30, 30);
		needsBanking();
		client.getBank().add(new Item(385, "Item"));
		client.setBankOpen(true);
		start();
		assertEquals(List.of("withdraw 385"), acts());
		// The withdrawal also moves 385 into the inventory, which is what completes the loadout.
		assertTrue(Inventory.contains(385));
	}

	@Test
	void whileTheLoadoutIsIncompleteOnlyBankingActs() throws Exception
	{
		enter(LOBBY, 30, 30);
		needsBanking();
		// Hopping is off so the hop task cannot act in place of banking here.
		config("disableHopping", true);
		object(46068, "Object", 31, 30);
		object(46089, "Object", 29, 30);
		client.getBank().add(new Item(385, "Item"));
		start();
		// bank closed: the bank is looked up by a hidden name, which finds none; party and entrance wait
		assertEquals(List.of(), acts());
		// the pin window holds the withdrawal back
		client.setBankOpen(true);
		client.setBankPinOpen(true);
		assertEquals(List.of(), acts());
		client.setBankPinOpen(false);
		assertEquals(List.of("withdraw 385"), acts());
		// The tick after the withdrawal the loadout is complete, so the party object 46068 is
		// clicked.
		assertEquals(List.of("Object 46068 null"), acts());
	}

	@Test
	void createToaPartyOpensThePartyAtTheEntrance() throws Exception
	{
		enter(LOBBY, 30, 30);
		object(46068, "Object", 31, 30);
		start();
		// The default empty loadout needs no banking, so the party object is acted on at once.
		assertEquals(List.of("Object 46068 null"), acts());
	}

	@Test
	void thePartyWidgetComesFirstAndAPartyEndsIt() throws Exception
	{
		enter(LOBBY, 30, 30);
		object(46069, "Object", 31, 30);
		widget(772, 64);
		start();
		assertEquals(List.of("Widget 772:64 null"), acts());
		client.getVarbits().put(14345, 1);
		// In this test, setting varbit 14345 to 1 is what ends the widget clicks.
		assertEquals(List.of(), acts());
	}

	@Test
	void enterToaOpensTheInventoryThenTakesThePath() throws Exception
	{
		enter(LOBBY, 30, 30);
		object(46089, "Object", 31, 30);
		client.getVarbits().put(14345, 1);
		client.setSpellBook(SpellBook.ANCIENT);
		start();
		// On the ancient spellbook with no tab set, the first tick only opens the inventory tab;
		// the next clicks entrance 46089 with an empty option.
		assertEquals(List.of("tab INVENTORY"), acts());
		assertEquals(List.of("Object 46089 "), acts());
	}

	@Test
	void enterToaAnswersDialogsAndStopsOffTheAncientSpellbook() throws Exception
	{
		enter(LOBBY, 30, 30);
		object(46089, "Object", 31, 30);
		client.setSpellBook(SpellBook.ANCIENT);
		client.setTab(Tab.INVENTORY);
		client.setDialogOptions(true);
		start();
		assertEquals(List.of("dialog option "), acts());
		client.setDialogContinue(true);
		assertEquals(List.of("dialog continue"), acts());
		client.setSpellBook(SpellBook.STANDARD);
		// On the standard spellbook nothing is logged, and the empty overlay list shows the
		// plug-in has stopped; a further tick stays empty.
		assertEquals(List.of(), acts());
		assertTrue(host.getOverlayManager().getOverlays().isEmpty());
		assertEquals(List.of(), acts());
	}

	private World world(int id, int location, int players, boolean members)
	{
		// The last constructor argument is true for every world these tests build.
		World world = new World(id, location, players, members, true);
		client.getWorlds().add(world);
		return world;
	}

	@Test
	void hopWorldTaskHopsToAQuietWorldBeforeBanking() throws Exception
	{
		enter(LOBBY, 30, 30);
		needsBanking();
		client.setWorld(world(301, 0, 100, true));
		world(302, 1, 100, true);
		world(303, 0, 600, true);
		world(304, 0, 100, false);
		world(305, 0, 599, true);
		start();
		assertEquals(List.of("hopper open"), acts());
		// After the hopper opens, 305 is chosen: 302 differs from home in location, 303 has 600
		// players and 304 is not a members world, while 305 matches home with 599.
		assertEquals(List.of("hop 305"), acts());
		// once hopped, it does not hop again
		for (int i = 0; i < 45; i++)
		{
			assertEquals(List.of(), acts());
		}
	}

	@Test
	void withNoQuietWorldItTakesABusyOneThenAnyNormalOne() throws Exception
	{
		enter(LOBBY, 30, 30);
		needsBanking();
		// The hopper is already open, so no "hopper open" line comes before the hop.
		client.setHopperOpen(true);
		World home = world(301, 0, 100, true);
		client.setWorld(home);
		world(302, 1, 100, false);
		World busy = world(303, 0, 900, true);
		start();
		// No world has fewer than 600 players, so the busy 303 with 900 is taken.
		assertEquals(List.of("hop 303"), acts());
		// the hop did not take: once the task wakes, only a normal world elsewhere is left
		client.getWorlds().remove(busy);
		client.setWorld(home);
		List<String> log = List.of();
		// Stops at the first non-empty tick or after 45 ticks, because the task waits a number of
		// ticks before it tries again.
		for (int i = 0; i < 45 && log.isEmpty(); i++)
		{
			log = acts();
		}
		// 302 differs from home in both location and membership, and is taken once nothing else is
		// left.
		assertEquals(List.of("hop 302"), log);
	}

	@Test
	void hopWorldTaskWaits() throws Exception
	{
		enter(LOBBY, 30, 30);
		client.setWorld(world(301, 0, 100, true));
		world(302, 0, 100, true);
		start();
		// the loadout is complete
		assertEquals(List.of(), acts());
		needsBanking();
		// Each case sets one condition that holds hopping back and expects an empty tick. The next
		// three lines undo the first four conditions; the worlds list comes last, so it is never
		// undone.
		for (Runnable hold : List.<Runnable>of(
			() -> config("disableHopping", true),
			() -> widget(602, 3),
			() -> widget(772, 64),
			() -> client.setBankOpen(true),
			// the configured list splits on a hidden "" separator, into single characters that name no world
			() -> config("worldsHopping", "302")))
		{
			hold.run();
			assertEquals(List.of(), acts());
			config("disableHopping", false);
			client.getWidgets().clear();
			client.setBankOpen(false);
		}
	}

	@Test
	void checkStateTaskSetsTheFlagsFromTheChatCounters() throws Exception
	{
		enter(LOBBY, 30, 30);
		start();
		plugin.setReady(true);
		plugin.setActive(true);
		tick();
		// A single tick clears both flags that were raised just before it.
		assertFalse(plugin.isReady());
		assertFalse(plugin.isActive());
	}

	@Test
	void claimRewardsOutsideFindsNoChestByItsHiddenName() throws Exception
	{
		enter(LOBBY, 30, 30);
		object(-1, null, 31, 30, "");
		widget(771, 4);
		start();
		assertEquals(List.of(), acts());
	}

	@Test
	void logoutTaskStopsThePlugin() throws Exception
	{
		enter(LOBBY, 30, 30);
		start();
		post(logoutMessage());
		// The message produces no action line but stops the plug-in within the tick.
		assertEquals(List.of(), acts());
		assertFalse(running());
	}

	@Test
	void lobbyTasksActInTheLobbyOnly() throws Exception
	{
		enter(15188, 30, 30);
		object(46068, "Object", 31, 30);
		start();
		post(logoutMessage());
		assertEquals(List.of(), acts());
		// In region 15188 the same message leaves the plug-in running; it stops on the first tick
		// after entering the lobby.
		assertTrue(running());
		enter(LOBBY, 30, 30);
		acts();
		assertFalse(running());
	}
}
