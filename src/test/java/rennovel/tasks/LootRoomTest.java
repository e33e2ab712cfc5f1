/*
 * Walks LootChestRoomTask in region 14672 through opening the chest, taking from the reward
 * window, leaving through the dialog, and looting again on a later visit. The reward window is a
 * widget at 771:4 plus a reward-chest container backed by this test's own list. Items added to
 * that list after rewardWindow() therefore show up in the container. The dialog continue and
 * option states are switched on by hand between ticks to move the task along.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.widgets.Widget;

import org.junit.jupiter.api.Test;

/**
 * The loot room (region 14672): LootChestRoomTask opens the chest, takes the reward out of its window, then leaves
 * through the dialog.
 */
class LootRoomTest extends PluginHarness
{
	/**
	 * Shared with the container that rewardWindow() builds, so tests fill it afterwards.
	 */
	private final List<Item> reward = new ArrayList<>();

	private void rewardWindow()
	{
		// The same group << 16 | child key the harness tests use.
		client.getWidgets().put(771 << 16 | 4, new Widget(771, 4));
		client.getItemContainers().put(InventoryID.TOA_REWARD_CHEST, new ItemContainer(reward));
	}

	@Test
	void takesTheRewardThenLeavesThroughTheDialog() throws Exception
	{
		enter(14672, 30, 30);
		rewardWindow();
		// With only an id -1 entry the task moves on after one take; in the next test, item 27291
		// keeps it taking.
		reward.add(new Item(-1, null));
		start();
		// the window's option is a hidden string
		assertEquals(List.of("Widget 771:4 null"), acts());
		// the reward is taken: the task now leaves, continuing the dialog, then choosing its (hidden) option
		client.setDialogContinue(true);
		assertEquals(List.of("dialog continue"), acts());
		client.setDialogOptions(true);
		assertEquals(List.of("dialog option null"), acts());
		// then it waits five ticks
		for (int i = 0; i < 5; i++)
		{
			assertEquals(List.of(), acts());
		}
		// On the sixth tick after the first option, the option is chosen again.
		assertEquals(List.of("dialog option null"), acts());
	}

	@Test
	void opensTheChestAndKeepsLootingWhileTheRewardHoldsItems() throws Exception
	{
		enter(14672, 30, 30);
		object(46220, "Chest", 32, 30);
		start();
		// both of its open options are hidden strings, the first ""
		assertEquals(List.of("Object 46220 "), acts());

		rewardWindow();
		reward.add(new Item(27291, "Reward"));
		assertEquals(List.of("Widget 771:4 null"), acts());
		client.setDialogContinue(true);
		// A real reward item keeps the task on the window even though a dialog is waiting.
		assertEquals(List.of("Widget 771:4 null"), acts());
	}

	@Test
	void lootsAgainOnTheNextVisitAfterLeaving() throws Exception
	{
		enter(14672, 30, 30);
		rewardWindow();
		reward.add(new Item(-1, null));
		start();
		assertEquals(List.of("Widget 771:4 null"), acts());
		// taken: the room is done
		assertEquals(List.of(), acts());

		// A tick in another region, with the window then closed, resets the room, so the chest is
		// opened again on return.
		enter(15184, 30, 30);
		tick();
		client.getWidgets().clear();
		enter(14672, 30, 30);
		object(46220, "Chest", 32, 30);
		assertEquals(List.of("Object 46220 "), acts());
	}

	@Test
	void actsOnlyInTheLootRoom() throws Exception
	{
		enter(15696, 30, 30);
		object(46220, "Chest", 32, 30);
		rewardWindow();
		start();
		// In region 15696 nothing is logged, even with the chest and the window present.
		assertEquals(List.of(), acts());
	}
}
