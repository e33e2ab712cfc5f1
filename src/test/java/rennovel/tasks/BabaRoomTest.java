package rennovel.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.GraphicsObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GraphicsObjectCreated;

import org.junit.jupiter.api.Test;

// Ba-Ba's room (15188) and the path of Apmeken (15186)
class BabaRoomTest extends PluginHarness
{
	// Ba-Ba's fight: the room's boss id in varp 1683, the boss four tiles east of the player
	private NPC fight(int id)
	{
		enter(15188, 30, 30);
		client.getVarps().put(1683, id);
		return npc(id, "Ba-Ba", 34, 30);
	}

	private GraphicsObject graphic(int id, int x, int y)
	{
		GraphicsObject graphic = new GraphicsObject(id, LocalPoint.fromWorld(client, at(x, y)), 0);
		client.getGraphicsObjects().add(graphic);
		return graphic;
	}

	private List<String> ticks(int count)
	{
		List<String> log = new ArrayList<>();
		for (int i = 0; i < count; i++)
		{
			log.addAll(tick());
		}
		return log;
	}

	@Test
	void attacksBabaWithTheSpecialSetup() throws Exception
	{
		fight(11778);
		gear("babaAttackStyle", 1);
		gear("babaSpecialStyle", 5);
		item(1, "Bow");
		item(5, "Special");
		// no prayer points: no prayer task acts first, so the swap is not skipped as the plug-in is not busy
		client.getBoostedLevels().put(Skill.PRAYER, 0);
		start();
		List<String> log = acts();
		assertTrue(log.contains("swap 5") && log.indexOf("swap 5") < log.indexOf("NPC 11778 null"));
		assertTrue(client.getEquipment().stream().anyMatch(i -> i.getId() == 5));
		client.setMapRegions(new int[]{15186});
		assertFalse(tick().contains("NPC 11778 null"));
	}

	@Test
	void noAttackInTheBoulderPhaseOrWithRedX() throws Exception
	{
		NPC baba = fight(11780);
		npc(-1, "Baboon", 31, 31);
		start();
		// the boulder-phase Ba-Ba is not attacked; BaboonAttackTask's baboon name is hidden, so it finds none
		assertTrue(tick().stream().noneMatch(line -> line.startsWith("NPC")));
		baba.setId(11778);
		client.getVarps().put(1683, 11778);
		config("redX", true);
		assertFalse(tick().contains("NPC 11778 null"));
	}

	@Test
	void babaPrayerProtectsFromMeleeInTheFightOnly() throws Exception
	{
		fight(11778);
		start();
		assertTrue(tick().contains("flick PROTECT_FROM_MELEE PIETY"));
		client.getVarps().put(1683, 0);
		assertTrue(tick().containsAll(List.of("prayer PROTECT_FROM_MELEE off", "prayer PIETY off")));
	}

	@Test
	void rangePrayerGoesOnWithARangedWeapon() throws Exception
	{
		fight(11778);
		Item bow = new Item(11959, "Bow");
		bow.setSlot(3);
		client.getEquipment().add(bow);
		WeaponMap.StyleMap.put(11959, WeaponStyle.RANGE);
		start();
		assertEquals(List.of("flick RIGOUR", "flick PROTECT_FROM_MELEE RIGOUR"), acts().subList(0, 2));
		assertTrue(client.getPrayers().contains(Prayer.RIGOUR));
		// on already: only Ba-Ba's prayers flick
		assertFalse(tick().contains("flick RIGOUR"));
		WeaponMap.StyleMap.remove(11959);
		client.getPrayers().clear();
		assertFalse(tick().contains("flick RIGOUR"));
	}

	@Test
	void dodgesTheFallingBoulderOnItsFirstFrames() throws Exception
	{
		NPC baba = fight(11780);
		GraphicsObject boulder = graphic(2251, 30, 30);
		start();
		assertTrue(tick().contains(walk(29, 30)));
		boulder.setFrame(46);
		assertFalse(tick().contains(walk(29, 30)));
		boulder.setFrame(0);
		baba.setWorldLocation(at(30, 30));
		assertFalse(tick().contains(walk(29, 30)));
	}

	@Test
	void dodgesTheFloorTilesUnlessRedX() throws Exception
	{
		fight(11780);
		graphic(2111, 30, 26);
		graphic(1448, 30, 30);
		player.setWorldLocation(at(29, 30));
		start();
		// four tiles from the marked tile, not on a hazard, the nearest to the player
		assertTrue(tick().contains(walk(26, 30)));
		config("redX", true);
		assertFalse(tick().contains(walk(26, 30)));
	}

	@Test
	void redXCycleAttacksAndDodges() throws Exception
	{
		NPC baba = fight(11778);
		config("redX", true);
		start();
		// more than six ticks after the last interaction it attacks with its hidden action
		assertFalse(ticks(6).contains("NPC 11778 "));
		assertTrue(tick().contains("NPC 11778 "));
		// the red X graphic: on the next tick it steps to the nearest free corner diagonal to Ba-Ba
		post(new GraphicsObjectCreated(new GraphicsObject(1103, LocalPoint.fromWorld(client, at(20, 20)), 0)));
		assertTrue(tick().contains(walk(33, 29)));
		// Ba-Ba's slam while the player is outside it: at the lowest tier the dodge comes two ticks later
		client.getBlocked().add(at(33, 29));
		baba.setAnimation(9743);
		tick();
		baba.setAnimation(-1);
		assertFalse(tick().contains(walk(33, 31)));
		assertTrue(tick().contains(walk(33, 31)));
	}

	@Test
	void boulderDashRunsTheLanes() throws Exception
	{
		fight(11780);
		player.setGraphic(245);
		player.setWorldLocation(at(20, 32));
		start();
		assertTrue(tick().contains(walk(28, 32)));
		player.setWorldLocation(at(30, 32));
		npc(11783, "Boulder", 33, 32);
		assertTrue(tick().contains("NPC 11783 null"));
	}

	@Test
	void boulderDashRepositionsWhenTheTierDrops() throws Exception
	{
		fight(11778);
		client.getVarbits().put(6100, 100);
		client.getVarbits().put(6099, 50);
		start();
		assertTrue(tick().stream().noneMatch(line -> line.startsWith("walk")));
		client.getVarbits().put(6099, 20);
		assertTrue(tick().contains(walk(22, 29)));
	}

	@Test
	void apmekenPrayerAndTheRoomsHiddenCount() throws Exception
	{
		enter(15186, 30, 30);
		object(45494, "Pillar", 36, 30);
		object(45499, "Vent", 24, 30);
		NPC baboon = npc(-1, "Baboon", 31, 31);
		start();
		post(new GraphicsObjectCreated(new GraphicsObject(2134, LocalPoint.fromWorld(client, at(35, 30)), 0)));
		// the path's objects are counted by a hidden name, so it reads as done and the pillar is left alone;
		// the prayer handler protects from melee while any NPC lives
		assertEquals(List.of("flick PIETY PROTECT_FROM_MELEE"), acts());
		baboon.setDead(true);
		assertTrue(acts().contains("prayer PROTECT_FROM_MELEE off"));
	}

	@Test
	void baboonPrayerWeighsEveryAttackDueOnTheTick() throws Exception
	{
		enter(15186, 30, 30);
		start();
		// three melee attacks and a magic one (weighing two) land together; the handler's names are hidden as ""
		for (int animation : new int[]{9742, 9742, 9742, 9746})
		{
			NPC baboon = npc(-1, "", 31, 31);
			baboon.setAnimation(animation);
			post(new AnimationChanged(baboon));
		}
		acts();
		acts();
		assertEquals(List.of("flick PIETY PROTECT_FROM_MELEE"), acts());
		// an attack recorded after that tick has passed drops it
		acts();
		acts();
		NPC later = npc(-1, "", 31, 31);
		later.setAnimation(9742);
		post(new AnimationChanged(later));
		Object attacks = field(task(BabboonPrayerHandler.class), BabboonPrayerHandler.class, "attacksByTick");
		assertEquals(Set.of(client.getTickCount() + 4), ((Map<?, ?>) attacks).keySet());
	}
}
