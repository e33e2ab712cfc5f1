/*
 * Checks the Scabaras puzzle-room tasks in region 14162: the barrier column ahead, the light
 * puzzle solved by walking to press tiles, pressure plates, and the missiles prayer flick. The
 * tests read the plug-in's private OverlayState by reflection to see the target column and plate
 * path the tasks stored. While the player is in the room every tick logs the missiles flick, so
 * the expected lists begin with MISSILES.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.GroundObject;
import net.runelite.api.events.GameObjectSpawned;

import org.junit.jupiter.api.Test;

// The Scabaras puzzle room, region 14162: the player goes east past barrier columns (45335) to each puzzle.
class PuzzleRoomTest extends PluginHarness
{
	private static final int REGION = 14162;
	private static final String MISSILES = "flick PROTECT_FROM_MISSILES";
	// The light puzzle's grid: its marker on the root tile (scene 36, 56), the lights two tiles apart, rows going down
	private static final int[][] LIGHTS = {{16, 36}, {18, 36}, {20, 36}, {16, 34}, {20, 34}, {16, 32}, {18, 32}, {20, 32}};

	// PreventLogoutTask's key presses, sent at random from a thread of their own, are left out
	@Override
	protected List<String> tick()
	{
		List<String> done = super.tick();
		done.removeIf(line -> line.startsWith("key "));
		return done;
	}

	private OverlayState overlayState() throws ReflectiveOperationException
	{
		return (OverlayState) field(plugin, plugin.getClass(), "overlayState");
	}

	// The light puzzle with the given lights lit
	private void lightPuzzle(int... lit)
	{
		// Each call adds another grid object at the root, so calling it twice leaves two.
		client.getTileObjects().add(new GroundObject(45344, "Grid", at(16, 36)));
		for (int light : lit)
		{
			object(45384, "Light", LIGHTS[light][0], LIGHTS[light][1]);
		}
	}

	@Test
	void puzzleRoomTaskRecordsTheLoneBarrierColumnAhead() throws Exception
	{
		enter(REGION, 10, 30);
		object(45335, "Barrier", 8, 30);
		object(45335, "Barrier", 14, 30);
		object(45335, "Barrier", 14, 31);
		start();
		assertEquals(List.of(MISSILES), tick());
		// Neither the barrier behind the player at x 8 nor the two-tile column at x 14 is
		// recorded, so the target x stays 0.
		assertEquals(0, overlayState().getTargetX());
		object(45335, "Barrier", 12, 33);
		assertEquals(List.of(MISSILES), tick());
		// A single barrier at (12, 33) is recorded by its world x, 3520 + 12 = 3532.
		assertEquals(at(12, 33).getX(), overlayState().getTargetX());
	}

	@Test
	void lightPuzzleTaskWalksToTheTileThatLightsTheOthers() throws Exception
	{
		enter(REGION, 10, 36);
		object(45335, "Barrier", 12, 36);
		lightPuzzle(2, 4, 5, 6, 7);
		start();
		assertEquals(List.of(MISSILES), tick());
		// With lights 2, 4, 5, 6 and 7 lit, the second tick walks to light 0 at (16, 36).
		assertEquals(List.of(MISSILES, walk(16, 36)), tick());
		// light 3 lit, light 2 out: the press left is light 1, which toggles the top row
		GameObject light = object(45384, "Light", 16, 34);
		// Drops every object at (20, 36), which here is light 2.
		client.getTileObjects().removeIf(o -> o.getWorldLocation().equals(at(20, 36)));
		post(new GameObjectSpawned(light));
		tick();
		// The tick after the spawn event logs only the flick; the next walks to light 1 at (18,
		// 36).
		assertEquals(List.of(MISSILES, walk(18, 36)), tick());
		lightPuzzle(0, 1, 2);
		// With lights 0, 1 and 2 added, no walk follows.
		assertEquals(List.of(MISSILES), tick());
	}

	@Test
	void lightPuzzleTaskActsOnlyOnAPuzzleEastOfTheBarrierColumnAhead() throws Exception
	{
		enter(REGION, 10, 36);
		lightPuzzle(2, 4, 5, 6, 7);
		start();
		tick();
		assertEquals(List.of(MISSILES), tick());
		GameObject barrier = object(45335, "Barrier", 17, 36);
		// A barrier at x 17, east of the root at x 16, stops the walk; moved to x 15, west of it,
		// the walk comes back.
		assertEquals(List.of(MISSILES), tick());
		barrier.setWorldLocation(at(15, 36));
		assertEquals(List.of(MISSILES, walk(16, 36)), tick());
	}

	// The pressure plates, the obelisks, the match and the way on look their objects up by hidden names and actions:
	// the tasks record the barrier ahead and stop there. OverlayState keeps the pressed plates in order for PressureOrderTask.
	@Test
	void puzzlesWithHiddenNamesStopBeforeTheirStep() throws Exception
	{
		enter(REGION, 10, 30);
		object(45335, "Barrier", 14, 30);
		object(45340, "Plate", 20, 30);
		object(45341, "Plate", 21, 30);
		object(45341, "Plate", 20, 31);
		npc(11698, "Obelisk", 20, 34);
		npc(11699, "Obelisk", 22, 34);
		start();
		assertEquals(List.of(MISSILES), tick());
		// The path holds only the two 45341 plates, in the order they were added; the 45340 plate
		// is not in it.
		assertEquals(List.of(at(21, 30), at(20, 31)), List.copyOf(overlayState().getPath()));
		assertEquals(at(14, 30).getX(), overlayState().getTargetX());
	}

	@Test
	void puzzlePrayerHandlerFlicksMissilesInThePuzzleRoomOnly() throws Exception
	{
		enter(REGION, 10, 30);
		start();
		assertEquals(List.of(MISSILES), tick());
		player.setPoseAnimation(5538);
		// While pose animation 5538 is on, the prayer is turned off instead of flicked.
		assertEquals(List.of("prayer PROTECT_FROM_MISSILES off"), tick());
		player.setPoseAnimation(-1);
		client.setMapRegions(new int[]{REGION + 1});
		assertEquals(List.of(), tick());
	}
}
