package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.ChatMessageType;
import net.runelite.api.GraphicsObject;
import net.runelite.api.MenuAction;
import net.runelite.api.MenuEntry;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.MenuOptionClicked;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

/**
 * The Wardens: the obelisk phase and the second phase in region 15184 (ObeliskTask, WardenTask), the third phase in
 * region 15696 (AbstractWardenTask), and their prayer tasks.
 */
class WardensRoomTest extends PluginHarness
{
	private static final int P2 = 15184;
	private static final int P3 = 15696;

	private GraphicsObject graphic(int id, int x, int y, int frame)
	{
		GraphicsObject graphic = new GraphicsObject(id, LocalPoint.fromWorld(client, at(x, y)), frame);
		client.getGraphicsObjects().add(graphic);
		post(new GraphicsObjectCreated(graphic));
		return graphic;
	}

	private void noPrayerPoints()
	{
		client.getBoostedLevels().put(Skill.PRAYER, 0);
	}

	private NPC animating(int id, int x, int y, int animation)
	{
		NPC npc = npc(id, "Warden", x, y);
		npc.setAnimation(animation);
		post(new AnimationChanged(npc));
		return npc;
	}

	@Test
	void obeliskSwapMeetsItsHiddenOptionOnAClick() throws Exception
	{
		enter(P2, 28, 37);
		gear("obeliskGear", 4151);
		start();
		tick();
		MenuOptionClicked click = new MenuOptionClicked(new MenuEntry("Attack", "Obelisk", 0, MenuAction.NPC_SECOND_OPTION, 0, 0));
		post(click);
		// the click reached the task (its cycle is kept), whose option test meets a hidden string: no swap, no click
		assertEquals(client.getGameCycle(), field(task(ObeliskSwapTask.class), AbstractRoomTask.class, "lastClickCycle"));
		assertFalse(click.isConsumed());
		assertEquals(List.of(), acts());
	}

	@Test
	void dodgeUfoStepsOutFromUnderAUfo() throws Exception
	{
		enter(P2, 30, 30);
		object(45750, "Ufo", 30, 30);
		start();
		assertEquals(walk(29, 29), acts().get(0));

		// with an NPC in the room, the obelisk tasks' gate meets a hidden name first
		npc(11690, "Obelisk", 40, 40);
		assertFalse(acts().contains(walk(29, 29)));
	}

	@Test
	void chargeSpotAndObeliskPrayersStopAtTheirHiddenNames() throws Exception
	{
		enter(P2, 30, 30);
		client.getVarps().put(1683, 11690);
		npc(11690, "Obelisk", 40, 40, "Attack");
		start();
		post(new GameObjectSpawned(object(45750, "Ufo", 34, 34)));
		List<String> log = acts();
		assertFalse(log.contains(walk(34, 34)) || log.contains(walk(34, 35)));
		assertFalse(log.stream().anyMatch(line -> line.startsWith("flick")));
	}

	@Test
	void dodgeSkullStepsOffASkullAndHoldsTheSafespot() throws Exception
	{
		enter(P2, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		graphic(2220, 30, 37, 0);
		assertEquals(List.of(walk(29, 36)), acts());
	}

	@Test
	void dodgeSpikeStepsOffASpike() throws Exception
	{
		enter(P2, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		graphic(1446, 30, 37, 0);
		assertEquals(List.of(walk(29, 36)), acts());
	}

	@Test
	void attackP1WardenWaitsForTheWardenToOfferItsAttack() throws Exception
	{
		// the attack option is a hidden string: a warden without it is left alone, and no gear is swapped
		enter(P2, 28, 37);
		gear("mageP2Warden", 4151);
		item(4151, "Weapon", "Wield");
		npc(11753, "Warden", 34, 40, "Examine");
		start();
		assertEquals(List.of(), acts());
	}

	@Test
	void dodgeElectricSkullStepsNextToTheSkull() throws Exception
	{
		enter(P2, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		graphic(1447, 32, 37, 0);
		assertEquals(List.of(walk(31, 37)), acts());
		// the safespot task sleeps while the skull lasts
		player.setWorldLocation(at(31, 37));
		assertEquals(List.of(), acts());
	}

	@Test
	void dodgeElectricSkullLeavesFarAndClearedSkulls() throws Exception
	{
		enter(P2, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		graphic(1447, 35, 37, 0);
		assertEquals(List.of(walk(28, 37)), acts());
		graphic(1447, 32, 37, 0);
		graphic(2198, 32, 37, 0);
		assertEquals(List.of(walk(28, 37)), acts());
	}

	@Test
	void wardenPrayerFlicksTheWardensAttackStyle() throws Exception
	{
		enter(P2, 28, 37);
		npc(11770, "Core", 34, 40);
		start();
		animating(11753, 34, 41, 9661);
		assertEquals(List.of("flick PIETY PROTECT_FROM_MAGIC"), acts());
		// the chat clue meets a hidden string and changes nothing
		post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "The warden attacks."));
		assertEquals(List.of("flick PIETY PROTECT_FROM_MAGIC"), acts());
		animating(11754, 34, 42, 9660);
		assertEquals(List.of("flick PIETY PROTECT_FROM_MISSILES"), acts());
	}

	@Test
	void dodgeSolidifyStepsNorthOfWhereTheProjectileFoundThePlayer() throws Exception
	{
		enter(P2, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		Projectile projectile = new Projectile(2210, player, null, 0);
		client.getProjectiles().add(projectile);
		post(new ProjectileSpawned(projectile));
		assertEquals(List.of(walk(30, 38)), acts());
		// one move for each projectile; the safespot task sleeps meanwhile
		assertEquals(List.of(), acts());
	}

	@Test
	void moveToSafespotWalksToItsTileAndAsideWhenSomethingDropsOnIt() throws Exception
	{
		enter(P2, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		assertEquals(List.of(walk(28, 37)), acts());
		player.setWorldLocation(at(28, 37));
		assertEquals(List.of(), acts());
		graphic(2236, 28, 37, 0);
		for (int i = 0; i < 6; i++)
		{
			assertEquals(List.of(walk(30, 37)), acts());
		}
		assertEquals(List.of(), acts());
		// the other drop: five ticks' wait, then five to (29, 38)
		graphic(2235, 28, 37, 0);
		for (int i = 0; i < 5; i++)
		{
			assertEquals(List.of(), acts());
		}
		assertEquals(List.of(walk(29, 38)), acts());
		// an object on the safespot keeps it away
		client.getGraphicsObjects().clear();
		player.setWorldLocation(at(30, 37));
		for (int i = 0; i < 4; i++)
		{
			tick();
		}
		object(45750, "Object", 28, 37);
		assertEquals(List.of(), acts());
	}

	@Test
	void finalPhaseLootPicksUpTheMostValuableItem() throws Exception
	{
		enter(P2, 28, 37);
		noPrayerPoints();
		client.getVarps().put(1683, 11755);
		animating(11755, 34, 40, 9662);
		client.getPrices().put(995, 1000);
		client.getTileItems().add(new TileItem(995, "Coins", at(29, 37)));
		TileItem untradable = new TileItem(27291, "Keris", at(27, 37));
		untradable.setTradable(false);
		client.getTileItems().add(untradable);
		start();
		// an untradable item ranks above every priced one; the pick-up option is a hidden string
		List<String> log = acts();
		assertEquals(1, log.size());
		assertTrue(log.get(0).startsWith("GroundItem 27291 "));

		// not while the warden stands, nor with a full inventory
		client.getNpcs().get(0).setAnimation(-1);
		assertEquals(List.of(), acts());
		client.getNpcs().get(0).setAnimation(9662);
		for (int i = 0; i < 28; i++)
		{
			item(385, "Food");
		}
		assertFalse(acts().stream().anyMatch(line -> line.startsWith("GroundItem")));
	}

	@Test
	void secondPhaseTasksActOnlyInTheirRoomBeforeTheThirdPhase() throws Exception
	{
		enter(P3, 30, 37);
		npc(11753, "Warden", 34, 40);
		start();
		graphic(2220, 30, 37, 0);
		assertEquals(List.of(), acts());

		enter(P2, 30, 37);
		client.getNpcs().get(0).setWorldLocation(at(34, 40));
		client.getVarps().put(1683, 11761);
		assertEquals(List.of(), acts());
		client.getVarps().put(1683, 0);
		assertEquals(List.of(walk(29, 36)), acts());
	}

	@Test
	void attackSkullsAttacksASkullThenWaitsAtTheCentre() throws Exception
	{
		enter(P3, 32, 37);
		client.getVarps().put(1683, 11761);
		NPC skull = npc(11772, "Skull", 25, 46);
		start();
		List<String> log = acts();
		assertEquals(1, log.size());
		assertTrue(log.get(0).startsWith("NPC 11772 "));
		// a dead skull is not attacked: to (32, 37)
		skull.setDead(true);
		player.setWorldLocation(at(30, 30));
		assertEquals(List.of(walk(32, 37)), acts());
	}

	@Test
	void attackSkullsWaitsAtItsSpotsWhileTheWardenIsActive() throws Exception
	{
		enter(P3, 30, 30);
		client.getVarps().put(1683, 11763);
		start();
		assertEquals(List.of(walk(32, 37)), acts());
		npc(11772, "Skull", 25, 46);
		assertEquals(List.of(walk(38, 42)), acts());
		// not onto a tile the lightning is about to strike
		graphic(2251, 38, 42, 7);
		assertEquals(List.of(), acts());
	}

	@Test
	void dodgeTilesWalksToTheSafeTileOfTheSlam() throws Exception
	{
		enter(P3, 32, 37);
		noPrayerPoints();
		client.getVarps().put(1683, 11761);
		animating(11761, 32, 45, 9675);
		start();
		assertEquals(List.of(walk(31, 37)), acts());
		// far from the centre, it walks back to it first
		player.setWorldLocation(at(40, 37));
		tick();
		assertEquals(List.of(walk(32, 37)), acts());
	}

	@Test
	void dodgeLightningStepsAlongTheRowOffTheLaser() throws Exception
	{
		enter(P3, 31, 37);
		noPrayerPoints();
		client.getVarps().put(1683, 11761);
		animating(11761, 30, 45, 9685);
		start();
		graphic(2251, 31, 37, 5);
		graphic(2251, 32, 37, 5);
		assertEquals(List.of(walk(30, 37)), acts());
		// off the laser and no effect underfoot: it stays
		player.setWorldLocation(at(30, 37));
		assertEquals(List.of(), acts());
		// a graphic's expiry tick is dropped once it has passed
		client.setTickCount(client.getTickCount() + 7);
		GraphicsObject later = graphic(2251, 30, 38, 5);
		assertEquals(Set.of(later), ((Map<?, ?>) field(task(DodgeLightning.class), DodgeLightning.class, "expiryTicks")).keySet());
	}

	@Test
	void dodgeBoulderStepsNorthOffALateFrame() throws Exception
	{
		enter(P3, 32, 37);
		client.getVarps().put(1683, 11763);
		start();
		graphic(2251, 32, 37, 9);
		assertEquals(List.of(walk(32, 38)), acts());
		// not while moving, nor onto a blocked tile
		player.setMoving(true);
		assertEquals(List.of(), acts());
		player.setMoving(false);
		client.getBlocked().add(at(32, 38));
		assertEquals(List.of(), acts());
	}

	@Test
	void elidinisP3PrayerFlicksItsAttackStyle() throws Exception
	{
		enter(P3, 32, 37);
		client.getVarps().put(1683, 11761);
		start();
		NPC warden = animating(11761, 32, 45, 9774);
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", acts().get(0));
		// its alternating attack swaps the protection each time
		warden.setAnimation(9777);
		post(new AnimationChanged(warden));
		assertEquals("flick PIETY PROTECT_FROM_MISSILES", acts().get(0));
		post(new AnimationChanged(warden));
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", acts().get(0));
		post(new NpcSpawned(npc(11777, "Spawn", 30, 45)));
		assertEquals("flick PIETY PROTECT_FROM_MISSILES", acts().get(0));
	}

	@Test
	void tumekenP3PrayerFlicksItsProjectilesStyle() throws Exception
	{
		enter(P3, 32, 37);
		client.getVarps().put(1683, 11762);
		npc(11762, "Warden", 32, 45);
		start();
		post(new ProjectileSpawned(new Projectile(2181, player, null, 0)));
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", acts().get(0));
		post(new ProjectileSpawned(new Projectile(2187, player, null, 0)));
		assertEquals("flick PIETY PROTECT_FROM_MISSILES", acts().get(0));
		// its spawn tells the style by its graphic
		NPC spawn = npc(11744, "Spawn", 30, 45);
		spawn.setGraphic(2186);
		post(new NpcSpawned(spawn));
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", acts().get(0));
	}

	@Test
	void thirdPhaseTasksActOnlyInTheirRoomWhileTheFightLasts() throws Exception
	{
		enter(P2, 32, 37);
		client.getVarps().put(1683, 11763);
		start();
		graphic(2251, 32, 37, 9);
		assertEquals(List.of(), acts());

		enter(P3, 32, 37);
		client.getVarps().put(1683, 0);
		assertEquals(List.of(), acts());
		object(44942, "Object", 20, 20);
		assertEquals(walk(32, 38), acts().get(0));
	}
}
