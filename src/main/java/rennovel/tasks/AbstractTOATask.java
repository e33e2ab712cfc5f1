package rennovel.tasks;

import com.google.inject.Inject;
import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

public abstract class AbstractTOATask extends Task {
	@Inject
	protected TOAConfig config;
	protected final Client client;
	@Inject
	protected RegionChecker regionChecker;
	@Inject
	protected InventoryTracker inventoryTracker;
	@Inject
	protected SquireRennoVel rennoVel;
	private static final int nexusRegion;
	private static final int maxFrontierSize;
	private static final int animationId;

	static {
		initConstants();
		initStringTable();

		nexusRegion = AbstractTOATask.constants[17];
		maxFrontierSize = AbstractTOATask.constants[14];
		animationId = AbstractTOATask.constants[29];
	}

	private final Map<WorldPoint, WorldPoint> pathCache = new HashMap<WorldPoint, WorldPoint>();

	public void walkTo(WorldPoint worldPoint, Predicate<WorldPoint> predicate) {
		if (isZero(Reachable.isWalkable(worldPoint) ? 1 : 0)) {
			return;
		}
		WorldPoint local = Players.getLocal().getWorldLocation();
		if (isZero(predicate.test(local) ? 1 : 0)) {
			Movement.setDestination(worldPoint);
			return;
		}

		List<WorldPoint> list = findPath(local, worldPoint, predicate);
		if (isLessOrEqual(list.size(), 1)) {
			Movement.setDestination(worldPoint);
			return;
		}

		Movement.setDestination(list.get(1));
	}

	// A* search over scene tiles accepted by the predicate; stops early once the frontier grows too large.
	private List<WorldPoint> findPath(WorldPoint from, WorldPoint to, Predicate<WorldPoint> walkable) {
		Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
		Map<WorldPoint, Integer> cost = new HashMap<>();
		PriorityQueue<WorldPoint> frontier = new PriorityQueue<WorldPoint>(Comparator.comparingInt(m -> cost.get(m) + m.distanceTo(to)));
		Set<WorldPoint> discovered = new HashSet<>();

		frontier.add(from);
		cost.put(from, 0);
		do {
			if (frontier.isEmpty()) {
				break;
			}

			if (isGreaterThan(frontier.size(), maxFrontierSize)) {
				break;
			}

			WorldPoint current = frontier.poll();
			discovered.add(current);
			if (to.equals(current)) {
				break;
			}

			Iterator<WorldPoint> iterator = current.createWorldArea(2).toWorldPointList().iterator();
			do {
				if (isZero(iterator.hasNext() ? 1 : 0)) {
					break;
				}

				WorldPoint neighbour = iterator.next();
				// Checks if the neighbour is not discovered, is in the scene and walkable.
				if (!discovered.contains(neighbour) && neighbour.isInScene(client) && walkable.test(neighbour)) {
					if (Reachable.isObstacle(neighbour)) {
						continue;
					}
					// Cost of reaching the neighbour through current
					int scoreG = cost.get(current) + 1;

					// Checks if there's already a tile being processed with a better score.
					if (cost.containsKey(neighbour) && cost.get(neighbour) < scoreG) {
						continue;
					}

					if (isZero(neighbour.isInScene(client) ? 1 : 0)) {
						continue;
					}

					if (neighbour.equals(current) || !walkable.test(neighbour)) {
						continue;
					}

					if (!Reachable.isWalkable(neighbour)) {
						continue;
					}

					// A tile with a cost and not yet discovered is queued: take it out before its key changes
					if (cost.containsKey(neighbour)) {
						frontier.remove(neighbour);
					}
					cost.put(neighbour, scoreG);
					cameFrom.put(neighbour, current);
					frontier.add(neighbour);
				}
			} while (true);
		} while (true);

		if (isZero(cameFrom.containsKey(to) ? 1 : 0)) {
			return Collections.emptyList();
		}

		List<WorldPoint> path = new LinkedList<>();

		WorldPoint tile = to;
		do {
			if (tile.equals(from)) {
				break;
			}

			path.add(tile);
			if (cameFrom.containsKey(tile)) {
				tile = cameFrom.get(tile);
				continue;
			}
			break;
		} while (true);
		path.add(from);

		Collections.reverse(path);
		return path;
	}

	protected AbstractTOATask(Client client) {
		this.client = client;
	}

	public NPC findTargetNpc() {
		return NPCs.getNearest(new int[] {
				constants[24],
				constants[25],
				constants[26],
				constants[28]
		});
	}

	protected void interactCheapestMatching(Predicate<Item> condition) {

		Item cheapest = Inventory.getAll(item -> {
			return item.hasAction(stringTable[19]) && item.getName().contains(stringTable[20]);
		}).stream().filter(condition).filter(item -> {
			return item.hasAction(stringTable[18]);
		}).min(Comparator.comparingInt(item -> {
			return Prices.getItemPrice(item.getId());
		})).orElse(null);

		if (isNull(cheapest)) {
			Log.info(stringTable[11]);
			return;
		}

		cheapest.interact(stringTable[12]);
	}

	protected void interactCheapestItem() {
		Item cheapest = Inventory.getAll(item -> {
			return item.hasAction(stringTable[16]) && item.getName().contains(stringTable[17]);
		}).stream().filter(item -> {
			return item.hasAction(stringTable[15]);
		}).min(Comparator.comparingInt(item -> {
			return Prices.getItemPrice(item.getId());
		})).orElse(null);

		if (cheapest == null) {
			Log.info(stringTable[13]);
			return;
		}

		cheapest.interact(stringTable[14]);
	}

	public boolean isNpcNearby() {
		return isNotNull(findTargetNpc());
	}

	public boolean isNpcAnimating() {
		NPC npc = findTargetNpc();
		return isNotNull(npc) && isEqual(npc.getAnimation(), animationId);
	}

	public boolean isAdrenalineActive() {
		return isPositive(Vars.getBit(constants[4]));
	}

	public int readSpecialBit() {
		return Vars.getBit(constants[3]);
	}

	public int getBossId() {
		return Vars.getVarp(constants[2]);
	}

	public boolean useKerisSpecial() {
		if (isLessThan(client.getTickCount() - rennoVel.getLastSpecialTick(), constants[5])) {
			return false;
		}

		if (isLessThan(Prayers.getPoints(), constants[6])) {
			Item prayerPotion = Inventory.getFirst(item -> Consumable.TEARS_OF_ELIDINIS.matches(item.getId())
					|| item.getName().contains(stringTable[21])
					|| item.getName().contains(stringTable[22])
					|| item.getName().contains(stringTable[23]));

			if (isNull(prayerPotion)) {
				rennoVel.resetSpecial();
				return false;
			}

			prayerPotion.interact(stringTable[0]);

			if (isLessThan(Prayers.getPoints(), constants[7]))
				return true;
		} else if (isNonZero((config.dehydration() ? 1 : 0)) && isZero((isAdrenalineActive()) ? 1 : 0)
				&& isNonZero((isInWardensRoom()) ? 1 : 0)) {
			Item adrenaline = Inventory.getFirst(new int[] {
					constants[9],
					constants[10]
			});

			if (isNotNull(adrenaline))
				adrenaline.interact(stringTable[1]);
		}

		int specialEnergy = Vars.getVarp(constants[11]);
		int specialThreshold = isNonZero((isAdrenalineActive()) ? 1 : 0) ? constants[12] : constants[13];
		if (isNonZero((config.overlyDraining()) ? 1 : 0)) {
			specialThreshold = isNonZero((isAdrenalineActive()) ? 1 : 0)
					? constants[14]
					: constants[15];
		}

		if (isLessThan(specialEnergy, specialThreshold)) {
			rennoVel.resetSpecial();
			return false;
		} else {
			rennoVel.setSpecialPending(true);
		}

		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (!isNotNull(weapon) || isNotEqual(weapon.getId(), constants[16])) {
			Item keris = Inventory.getFirst(new int[] {constants[16]});
	
			if (isNull(keris))
				return false;
	
			keris.interact(stringTable[2]);
		}

		Combat.toggleSpec();

		inventoryTracker.updateDrinkTick();
		inventoryTracker.updateActionTick();

		rennoVel.setSpecialPending(false);
		rennoVel.setLastSpecialTick(client.getTickCount());

		return true;
	}

	public boolean checkRegionState() {
		if (isZero((Static.getClient().isInInstancedRegion()) ? 1 : 0)) {
			// If not in instanced region, clear the cache
			pathCache.clear();
			return false;
		}

		return isZero((isInNexus()) ? 1 : 0)
				&& isZero((isInMapRegion(constants[18])) ? 1 : 0)
				&& isZero((isInMapRegion(constants[19])) ? 1 : 0)
				&& isZero((isInMapRegion(constants[20])) ? 1 : 0);
	}

	public WorldPoint toNearestLocalPoint(RegionPoint regionPoint) {
		Client client = Static.getClient();
		WorldPoint local = Players.getLocal().getWorldLocation();
		return WorldPoint.toLocalInstance(client, regionPoint.toWorld()).stream()
				.min(Comparator.comparingInt(pos -> pos.distanceTo2D(local))).orElse(null);
	}

	public boolean isInWardensRoom() {
		return isNonZero((isInMapRegion(constants[21])) ? 1 : 0)
				|| isNonZero((isInMapRegion(constants[22])) ? 1 : 0);
	}

	public boolean isInNexus() {
		return isInMapRegion(nexusRegion);
	}

	public boolean isInMapRegion(int mapRegion) {
		for (int region : client.getMapRegions()) {
			if (isEqual(region, mapRegion))
				return true;
		}
		return false;
	}

	public int getAttackDistance() {
		Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		if (isNull(weapon))
			return constants[1];

		String weaponName = weapon.getName().toLowerCase();
		if (isNonZero((weaponName.contains(stringTable[3])) ? 1 : 0))
			return constants[5];
		else if (isZero((weaponName.contains(stringTable[4])) ? 1 : 0)
				&& isZero((weaponName.contains(stringTable[5])) ? 1 : 0)
				&& isZero((weaponName.contains(stringTable[6])) ? 1 : 0)
				&& !isNonZero((weaponName.contains(stringTable[7])) ? 1 : 0)) {
			if (isNonZero((weaponName.contains(stringTable[8])) ? 1 : 0))
				return constants[33];
			else if (isZero((weaponName.contains(stringTable[9])) ? 1 : 0)
					&& !(isNonZero((weaponName.contains(stringTable[10])) ? 1 : 0)))
				return isSameRef(
						WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE),
						WeaponStyle.MELEE) ? constants[1] : constants[5];
			else
				return constants[33];
		}
		return constants[32];
	}

	// Numeric constants shared by the methods of this class.
	private static int[] constants;
	
	private static String[] stringTable;

	private static void initConstants() {
		constants = new int[49];
		
		constants[0] = 0;
		constants[1] = 1;
		constants[2] = 1683;
		constants[3] = 6099;
		constants[4] = 14361;
		constants[5] = 5;
		constants[6] = 51;
		constants[7] = 30;
		constants[8] = 2;
		constants[9] = 27341;
		constants[10] = 27339;
		constants[11] = 300;
		constants[12] = 375;
		constants[13] = 750;
		constants[14] = 500;
		constants[15] = 1000;
		constants[16] = 27291;
		constants[17] = 14160;
		constants[18] = 15698;
		constants[19] = 14674;
		constants[20] = 14162;
		constants[21] = 15696;
		constants[22] = 15184;
		constants[23] = 4;
		constants[24] = 11761;
		constants[25] = 11762;
		constants[26] = 11763;
		constants[27] = 3;
		constants[28] = 11764;
		constants[29] = 9685;
		constants[30] = 6;
		constants[31] = 7;
		constants[32] = 8;
		constants[33] = 10;
		constants[34] = 9;
		constants[35] = 11;
		constants[36] = 12;
		constants[37] = 13;
		constants[38] = 14;
		constants[39] = 15;
		constants[40] = 16;
		constants[41] = 17;
		constants[42] = 18;
		constants[43] = 19;
		constants[44] = 20;
		constants[45] = 21;
		constants[46] = 22;
		constants[47] = 23;
		constants[48] = 24;
	}
	
    private static void initStringTable() {
        stringTable = new String[constants[48]];
        
        stringTable[0] = decryptDes("", "");
        stringTable[1] = decryptXor("", "");
        stringTable[2] = decryptDes("", "");
        stringTable[3] = decryptXor("", "");
        stringTable[4] = decryptDes("", "");
        stringTable[5] = decryptDes("", "");
        stringTable[6] = decryptDigest("", "");
        stringTable[7] = decryptDigest("", "");
        stringTable[8] = decryptDes("", "");
        stringTable[9] = decryptDes("", "");
        stringTable[10] = decryptXor("", "");
        stringTable[11] = decryptXor("",
                "");
        stringTable[12] = decryptXor("", "");
        stringTable[13] = decryptDigest("",
                "");
        stringTable[14] = decryptDigest("", "");
        stringTable[15] = decryptDigest("", "");
        stringTable[16] = decryptDes("", "");
        stringTable[17] = decryptXor("", "");
        stringTable[18] = decryptXor("", "");
        stringTable[19] = decryptDigest("", "");
        stringTable[20] = decryptDigest("", "");
        stringTable[21] = decryptDigest("", "");
        stringTable[22] = decryptDes("", "");
        stringTable[23] = decryptDes("", "");
    }

    private static String decryptDes(String k0, String k) {
        try
        {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), constants[32]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(k0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
    private static String decryptXor(String k0, String k) {
        k0 = new String(Base64.getDecoder().decode(k0.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] kChars = k.toCharArray();
        int i = 0;

        for (final char c : k0.toCharArray())
        {
            builder.append((char) (c ^ kChars[i % kChars.length]));
            ++i;
        }

        return String.valueOf(builder);
    }
    
    private static String decryptDigest(String k0, String k)
    {
        try
        {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(k.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(k0.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    
	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean isNull(Object object) {
		return object == null;
	}

	private static boolean isLessOrEqual(int n, int n2) {
		return n <= n2;
	}

	private static boolean isNonZero(int n) {
		return n != 0;
	}

	private static boolean isGreaterThan(int n, int n2) {
		return n > n2;
	}

	private static boolean isLessThan(int n, int n2) {
		return n < n2;
	}

	private static boolean isPositive(int n) {
		return n > 0;
	}

	private static boolean isEqual(int n, int n2) {
		return n == n2;
	}

	private static boolean isNotEqual(int n, int n2) {
		return n != n2;
	}

	private static boolean isSameRef(Object objectA, Object objectB) {
		return objectA == objectB;
	}

	private static boolean isNotNull(Object object) {
		return object != null;
	}
}
