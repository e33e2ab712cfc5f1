/*
 * Drives the Kephri fight tasks through a scripted room and checks the action-log lines each tick
 * produces. Each test builds the scene with the harness helpers, starts the plug-in, then changes
 * the client between ticks and compares the next tick's log. The dodge-dung flag is static in
 * ToaStep, so each test instance lowers it first. Key presses are filtered out of every tick
 * because they arrive from another thread at random.
 */
package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.Test;

// Kephri's room, region 14164: Kephri is 11719 (11720 while its swarms fight), the boss HUD's NPC is varp 1683.
class KephriRoomTest extends PluginHarness
{
	private static final int REGION = 14164;

	/**
	 * Kept so that later steps can change Kephri's id or animation in place.
	 */
	private NPC kephri;

	// ToaStep's dung flag is static: each test starts with it down
	KephriRoomTest()
	{
		ToaStep.setDodgingDung(false);
	}

	// PreventLogoutTask's key presses, sent at random from a thread of their own, are left out
	@Override
	protected List<String> tick()
	{
		List<String> done = super.tick();
		// The prefix includes the space, so only key-press lines are dropped and every other line
		// keeps its order.
		done.removeIf(line -> line.startsWith("key "));
		return done;
	}

	// Kephri in the middle of the room, its egg at (31, 36); the player two tiles from Kephri, in reach of the egg and
	// two tiles from the tile BestSpotTask picks
	private void fight(int id) throws ReflectiveOperationException
	{
		// Region-local tiles: for 14164, (14164 >> 8) << 6 is 3520 and (14164 & 255) << 6 is 5376,
		// so (33, 35) is world (3553, 5411).
		enter(REGION, 33, 35);
		kephri = npc(id, "Kephri", 33, 33);
		npc(11728, "Egg", 31, 36, "Attack");
		start();
	}

	private void graphics(int id, int x, int y)
	{
		// The local point is converted from the current scene base, so the graphic must be added
		// after enter().
		client.getGraphicsObjects().add(new GraphicsObject(id, LocalPoint.fromWorld(client, at(x, y)), 0));
	}

	// The scarab and swarm attacks and the egg stop at their hidden names and actions: only AttackKephriTask acts.
	@Test
	void attackKephriTaskAttacksWithTheSpecialSetup() throws Exception
	{
		gear("kephriSpecialGear", 4151);
		item(4151, "Weapon", "Wield");
		fight(11719);
		// The swap is logged before the attack in the same tick, so the special setup is worn when
		// the attack is sent.
		assertEquals(List.of("swap 4151", "NPC 11719 null"), tick());
	}

	@Test
	void attackKephriTaskTakesTheAkkhaRangeSetupOnceAttackingUntilInMeleeDistance() throws Exception
	{
		gear("rangeGearAkkha", 1001);
		item(1001, "Bow", "Wield");
		fight(11719);
		// The first tick's result is thrown away; the range swap only shows after the chat message
		// is posted.
		tick();
		post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "message"));
		assertEquals(List.of("swap 1001", "NPC 11719 null"), tick());
		// One tile south of Kephri at (33, 33), the player is in melee reach, so the swap is no
		// longer logged and only the attack remains.
		player.setWorldLocation(at(33, 34));
		assertEquals(List.of("NPC 11719 null"), tick());
	}

	@Test
	void bestSpotTaskWalksNextToKephriTowardTheSafeTiles() throws Exception
	{
		enter(REGION, 30, 30);
		npc(11719, "Kephri", 33, 33);
		start();
		// From (30, 30) the walk goes to (34, 33), the tile east of Kephri, and the attack follows
		// in the same tick.
		assertEquals(List.of(walk(34, 33), "NPC 11719 null"), tick());
	}

	@Test
	void kephriTasksActInTheirRegionAndPhaseOnly() throws Exception
	{
		enter(REGION, 30, 30);
		start();
		// KephriTask's way in is an object with a hidden name
		assertEquals(List.of(), tick());
		kephri = npc(11720, "Kephri", 33, 33);
		assertEquals(List.of(), tick());
		// The id 11720 tick logged nothing; back on 11719 but in another region it logs nothing
		// either, so both the id and the region gate the tasks.
		kephri.setId(11719);
		client.setMapRegions(new int[]{REGION + 1});
		assertEquals(List.of(), tick());
		client.setMapRegions(new int[]{REGION});
		// BestSpotTask keeps still while a swarm's graphics are on the floor
		graphics(1447, 31, 31);
		assertEquals(List.of("NPC 11719 null"), tick());
	}

	@Test
	void dodgeDungTaskGoesToTheFirstFreeSafeTileAndHoldsTheAttack() throws Exception
	{
		fight(11719);
		object(45504, "Dung", 39, 34);
		client.getBlocked().add(at(39, 35));
		player.getSpotAnims().add(2146);
		// With the dung at (39, 34) and (39, 35) blocked, the walk goes to (38, 35), and no attack
		// is logged in that tick.
		assertEquals(List.of(walk(38, 35)), tick());
		player.getSpotAnims().clear();
		// With the spot animation gone the tick is empty and the flag stays up, so the attack
		// stays held.
		assertEquals(List.of(), tick());
		assertTrue(ToaStep.isDodgingDung());
	}

	@Test
	void dungAvoidTaskReleasesTheAttackAndGoesToTheSafeTileAfterTheNearestOne() throws Exception
	{
		enter(REGION, 22, 31);
		kephri = npc(11719, "Kephri", 31, 32);
		start();
		tick();
		tick();
		ToaStep.setDodgingDung(true);
		player.getSpotAnims().add(245);
		// The raised flag and spot animation 245 give a walk to (32, 32) and an attack in one
		// tick, and the flag is lowered.
		assertEquals(List.of(walk(32, 32), "NPC 11719 null"), tick());
		assertFalse(ToaStep.isDodgingDung());
		kephri.setAnimation(9578);
		// Kephri's animation 9578 sends the player to (23, 29) instead, with no attack.
		assertEquals(List.of(walk(23, 29)), tick());
	}

	@Test
	void kephriPrayerTaskFlicksMagicOnTheTrapGraphicsWhileKephriIsTheBoss() throws Exception
	{
		client.getVarps().put(1683, 11719);
		fight(11719);
		client.getPrayers().add(Prayer.PIETY);
		for (int i = 0; i < 6; i++)
		{
			graphics(2149, 30 + i, 30);
		}
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", tick().get(0));
		client.getGraphicsObjects().clear();
		for (int i = 0; i < 5; i++)
		{
			// After the graphics are gone, magic stays in the flick for five more ticks, six in
			// all; the seventh tick flicks Piety alone.
			assertEquals("flick PIETY PROTECT_FROM_MAGIC", tick().get(0));
		}
		assertEquals("flick PIETY", tick().get(0));
		client.getVarps().put(1683, 0);
		// Once varp 1683 stops holding Kephri's id, both prayers are turned off, magic first, and
		// the attack goes on.
		assertEquals(List.of("prayer PROTECT_FROM_MAGIC off", "prayer PIETY off", "NPC 11719 null"), tick());
	}
}
