package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.ProjectileSpawned;

import org.junit.jupiter.api.Test;

// Zebak's room (15700) and the path of Crondis (15698)
class ZebakRoomTest extends PluginHarness
{
	private NPC zebak;

	// Zebak's fight: the room's boss id in varp 1683, Zebak at region-local (20, 31)
	private void fight(int x, int y)
	{
		enter(15700, x, y);
		client.getVarps().put(1683, 11730);
		zebak = npc(11730, "Zebak", 20, 31);
	}

	private void projectile(int id, int x, int y)
	{
		client.getProjectiles().add(new Projectile(id, null, LocalPoint.fromWorld(client, at(x, y)), 0));
	}

	private boolean attacks(List<String> log)
	{
		return log.stream().anyMatch(line -> line.startsWith("NPC 11730 "));
	}

	@Test
	void attacksZebakUnlessAlreadyFighting() throws Exception
	{
		fight(26, 31);
		start();
		assertTrue(attacks(acts()));
		player.setInteracting(zebak);
		assertFalse(attacks(acts()));
	}

	@Test
	void zebakPrayerFollowsTheProjectiles() throws Exception
	{
		fight(26, 31);
		start();
		assertEquals("flick PIETY PROTECT_FROM_MISSILES", acts().get(0));
		post(new ProjectileSpawned(new Projectile(2181, null, null, 0)));
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", acts().get(0));
		post(new ProjectileSpawned(new Projectile(2187, null, null, 0)));
		// the roar graphic: magic protection two ticks later, while Zebak has more than a quarter of its health
		post(new GraphicsObjectCreated(new GraphicsObject(377, LocalPoint.fromWorld(client, at(20, 31)), 0)));
		assertEquals("flick PIETY PROTECT_FROM_MISSILES", acts().get(0));
		assertEquals("flick PIETY PROTECT_FROM_MAGIC", acts().get(0));
		assertEquals("flick PIETY PROTECT_FROM_MISSILES", acts().get(0));
		client.getVarps().put(1683, 0);
		assertTrue(acts().contains("prayer PROTECT_FROM_MISSILES off"));
	}

	@Test
	void movesToTheCentreInTheAttackPhaseOnly() throws Exception
	{
		fight(33, 31);
		start();
		assertTrue(acts().stream().anyMatch(line -> line.startsWith("walk")));
		// a wave out: not the attack phase
		npc(11738, "Wave", 33, 20);
		assertTrue(acts().stream().noneMatch(line -> line.startsWith("walk")));
		client.getNpcs().removeIf(npc -> npc.getId() == 11738);
		player.setWorldLocation(at(26, 31));
		assertTrue(acts().stream().noneMatch(line -> line.startsWith("walk")));
	}

	@Test
	void clearsTheBoulderFromItsEastSide() throws Exception
	{
		fight(30, 25);
		npc(11737, "Boulder", 26, 25);
		start();
		// the farthest free tile of the three east of the boulder, the plug-in's level held at 40
		assertEquals(List.of("flick PIETY PROTECT_FROM_MISSILES", walk(29, 25)), acts());
		assertEquals(40, plugin.getHealthThreshold());
		player.setWorldLocation(at(29, 25));
		assertFalse(acts().contains(walk(29, 25)));
		assertEquals(30, plugin.getHealthThreshold());
		// a projectile in the air: it waits
		player.setWorldLocation(at(30, 25));
		projectile(2194, 10, 10);
		assertFalse(acts().contains(walk(29, 25)));
	}

	@Test
	void boulderWithItsEastSideBlocked() throws Exception
	{
		fight(30, 20);
		npc(11737, "Boulder", 26, 25);
		object(45570, "Acid", 27, 25);
		object(45570, "Acid", 28, 25);
		object(45570, "Acid", 29, 25);
		NPC jug = npc(11736, "Jug", 30, 26);
		start();
		// a jug within three tiles of the east side is used
		assertTrue(acts().stream().anyMatch(line -> line.startsWith("NPC 11736 ")));
		// none: a plan with the NPC in the boulder's row, then a walk to the far side of that NPC
		client.getNpcs().remove(jug);
		npc(11735, "Jug", 24, 25);
		assertTrue(acts().stream().noneMatch(line -> line.startsWith("walk")));
		assertTrue(acts().contains(walk(28, 20)));
	}

	@Test
	void dodgesTheWave() throws Exception
	{
		fight(30, 31);
		NPC wave = npc(11738, "Wave", 30, 32);
		start();
		assertTrue(acts().contains(walk(30, 30)));
		assertEquals(List.of(wave), HopRegionState.getNpcs());
		// a wave below the player is not coming: back towards the room's safe tile
		player.setWorldLocation(at(27, 45));
		wave.setWorldLocation(at(30, 20));
		assertTrue(acts().contains(walk(25, 43)));
	}

	@Test
	void stepsOffPoisonAndDodgesSplats() throws Exception
	{
		fight(26, 31);
		object(45570, "Acid", 26, 31);
		start();
		assertTrue(acts().contains(walk(25, 30)));
		client.getTileObjects().clear();
		projectile(1555, 27, 31);
		// out of the splat's 5x5 area, more than four tiles from Zebak
		assertTrue(acts().contains(walk(25, 28)));
	}

	@Test
	void avoidsTheBloodCloud() throws Exception
	{
		fight(30, 31);
		NPC cloud = npc(11743, "Blood cloud", 31, 31);
		start();
		assertTrue(acts().contains(walk(28, 29)));
		cloud.setWorldLocation(at(34, 31));
		assertFalse(acts().contains(walk(28, 29)));
	}

	@Test
	void escapeWaterStopsAtTheHiddenObjectName() throws Exception
	{
		fight(26, 31);
		client.getBlocked().add(at(30, 30));
		start();
		List<String> log = acts();
		assertTrue(attacks(log) && log.stream().noneMatch(line -> line.startsWith("walk") || line.startsWith("Object")));
	}

	@Test
	void leavesTheRoomOnceDone() throws Exception
	{
		fight(26, 31);
		npc(11659, "Apmeken", 26, 35);
		client.setDialogOpen(true);
		client.setDialogContinue(true);
		start();
		List<String> log = acts();
		assertTrue(log.contains("dialog continue") && !attacks(log));
		client.setMapRegions(new int[]{15698});
		assertFalse(acts().contains("dialog continue"));
	}

	@Test
	void runningWaterCarriesTheBucketToItsSpot() throws Exception
	{
		enter(15698, 30, 30);
		item(27295, "Bucket");
		// the path is done at 200 on varbit 6099
		client.getVarbits().put(6099, 200);
		start();
		assertEquals(List.of(), acts());
		client.getVarbits().put(6099, 0);
		assertEquals(List.of(walk(40, 45)), acts());
		// on the spot, the tree to water is found by a hidden name: nothing more
		player.setWorldLocation(at(40, 45));
		assertEquals(List.of(), acts());
	}
}
