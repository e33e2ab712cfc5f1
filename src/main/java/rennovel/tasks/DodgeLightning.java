package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging lightning", priority = 50, blocking = true, register = true)
public class DodgeLightning extends AbstractWardenTask {

	private static final int minFrame;
	private static final int maxFrame;
	private static final int safeObjectId;
	private static final int dangerObjectId;

	private final Map<GraphicsObject, Integer> expiryTicks = new HashMap<>();
	private int lastMoveTick;

	@Inject
	private RegionChecker regionChecker;

	private static final Point referencePoint;

	@Inject
	private Sleeper sleeper;

	private int getFrameAt(Map<WorldPoint, GraphicsObject> map, WorldPoint tile) {
		return Optional.ofNullable(map.get(tile)).map(GraphicsObject::getFrame).orElse(constants[10]);
	}

	@Subscribe
	public void onGraphicsObjectCreated(final GraphicsObjectCreated event) {
		GraphicsObject graphicsObject = event.getGraphicsObject();
		expiryTicks.values().removeIf(tick -> lessOrEqual(tick, client.getTickCount()));
		if (equalsInt(graphicsObject.getId(), dangerObjectId)) {
			expiryTicks.put(graphicsObject, client.getTickCount() + constants[7]);
		} else {
			expiryTicks.put(graphicsObject, client.getTickCount() + constants[8]);
		}
	}
	
	private int getDangerLevel(Map<WorldPoint, GraphicsObject> allObjects, WorldPoint tile) {
		int standing = tile.equals(Players.getLocal().getWorldLocation()) ? constants[6] : constants[0];
		
		int frame = getFrameAt(allObjects, tile);
		// late frames on other tiles count as already spent
		if (isZero(standing) && greaterOrEqual(frame, constants[9])) {
			return constants[10];
		}
		return frame;
	}
	private boolean isDangerous(Map<WorldPoint, GraphicsObject> graphicsObjects, WorldPoint tile) {
		return getDangerLevel(graphicsObjects, tile) < constants[3];
	}

	@Override
	public boolean execute() {
		if (isZero(isNpcAnimating() ? 1 : 0)) {
			return constants[0] != 0;
		}

		Set<WorldPoint> laser = new HashSet<>();
		Set<WorldPoint> safe = new HashSet<>();
		Map<WorldPoint, GraphicsObject> allObjects = new HashMap<>();

		for (GraphicsObject obj : client.getGraphicsObjects()) {
			WorldPoint tile = WorldPoint.fromLocal(client, obj.getLocation());
			if (equalsInt(obj.getId(), safeObjectId)) {
				safe.add(tile);
				continue;
			}
			if (equalsInt(obj.getId(), dangerObjectId) && greaterThan(obj.getFrame(), minFrame)) {
				laser.add(tile);
			}
			if (equalsInt(obj.getId(), dangerObjectId))
				continue;
			if (lessThan(obj.getFrame(), maxFrame)) {
				allObjects.put(tile, obj);
			}
		}

		WorldPoint myTile = Players.getLocal().getWorldLocation();

		Comparator<WorldPoint> comparator = Comparator
				.<WorldPoint>comparingDouble(c -> getDangerLevel(allObjects, c))
				.thenComparingDouble(
						c -> c.distanceToHypotenuse(this.getNearestNpc().getWorldArea().getCenter()));
		WorldPoint bestTile = myTile.createWorldArea(constants[5]).toWorldPointList().stream()
				.filter(c -> isZero(laser.contains(c) ? 1 : 0))
				.filter(c -> equalsInt((toWorldPoint(referencePoint)).getWorldY(), c.getWorldY()))
				.filter(Reachable::isWalkable).min(comparator).orElse(null);

		int ourDanger = getDangerLevel(allObjects, myTile);
		if (isZero(laser.contains(myTile) ? 1 : 0) && lessOrEqual(ourDanger, constants[3])) {
			Log.info(messages[constants[0]]);
			return constants[0] != 0;
		}

		if (isNull(bestTile)) {
			if (isZero(laser.contains(myTile) ? 1 : 0)) {
				Log.info(messages[constants[6]]);
				return constants[0] != 0;
			}
			Log.info(messages[constants[5]]);

			bestTile = myTile.createWorldArea(constants[5]).toWorldPointList().stream()
					.filter(p -> isZero(p.equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
					.filter(c -> isZero(laser.contains(c) ? 1 : 0))
					.filter(c -> equalsInt((toWorldPoint(referencePoint)).getWorldY(), c.getWorldY()))
					.filter(Reachable::isWalkable).min(comparator).orElse(null);

			if (isNull(bestTile)) {
				Log.info(messages[constants[7]]);
				return constants[0] != 0;
			}
		}

		if (isNonZero(bestTile.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
			Log.info(messages[constants[3]]);
			if (greaterThan(ourDanger, constants[8])) {
				return constants[6] != 0;
			}
			return constants[0] != 0;
		}

		Movement.setDestination(bestTile);
		lastMoveTick = client.getTickCount();
		return constants[6] != 0;
	}

	@Inject
	protected DodgeLightning(Client client, PluginContext gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	private static String[] messages;

	private static int[] constants;
	private static boolean greaterOrEqual(int left, int right) {return left >= right;}
	private static boolean lessThan(int left, int right) {return left < right;}
	private static boolean greaterThan(int left, int right) {return left > right;}
	private static boolean equalsInt(int left, int right) {return left == right;}
	private static boolean isZero(int value) {return value == 0;}
	private static boolean isNonZero(int value) {return value != 0;}
	private static boolean isNull(Object obj) {return obj == null;}
	private static boolean lessOrEqual(int left, int right) {return left <= right;}
	private static void initMessages() {
			messages = new String[constants[13]];
			messages[constants[0]] = decryptDes("" , "");
			messages[constants[6]] = decryptFullDigest("" , "");
			messages[constants[5]] = xorDecode("" , "");
			messages[constants[7]] = decryptFullDigest("" , "");
			messages[constants[3]] = xorDecode("" , "");
	}
	private static void init() {
			initConstants();
			initMessages();
	}
	private static String decryptDes(String strToDecrypt, String secret) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digestOfPassword, constants[14]);
			final SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constants[5], key);
			return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(
					StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	private static String decryptFullDigest(String strToDecrypt, String secret) {
		try{MessageDigest md = MessageDigest.getInstance("");

		byte[] digestOfPassword = md.digest(secret.getBytes(StandardCharsets.UTF_8));
		final SecretKeySpec key = new SecretKeySpec(digestOfPassword, "");
		final Cipher cipher = Cipher.getInstance("");
		cipher.init(constants[5], key);
		return new String(cipher.doFinal(Base64.getDecoder().decode(strToDecrypt.getBytes(
				StandardCharsets.UTF_8))), StandardCharsets.UTF_8);} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	private static String xorDecode(String str, String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] chars = key.toCharArray();
		int t = constants[0];
		for (char branch : str.toCharArray()) {
			result.append((char) (branch ^ chars[t % chars.length]));
			++t;
		}
		return String.valueOf(result);
	}
	private static void initConstants() {
		constants = new int[15];
		constants[0] = ((0xb5 ^ 0xa2 ^ (0x68 ^ 0x79)) & (29 + 99 - 76 + 128 ^ 106 + 140 - 208 + 101 ^ -" ".length()));
		constants[1] = ~0x4622 & 0x4eb7;
		constants[2] = ~0x5424 & 0x5cef;
		constants[3] = 4;
		constants[4] = 13;
		constants[5] = " ".length() + " ".length();
		constants[6] = ((0x79 ^ 0x44 ^ (0x9e ^ 0xa3) ^ -" ".length()) & (0xf ^ 0x58 ^ (0xba ^ 0xad) ^ -" ".length()) & 1);
		constants[7] = 3;
		constants[8] = 6;
		constants[9] = 10;
		constants[10] = -" ".length();
		constants[11] = 31;
		constants[12] = 37;
		constants[13] = 5;
		constants[14] = 8;
	}

	static {
		init();
		maxFrame = constants[4];
		safeObjectId = constants[1];
		minFrame = constants[3];
		dangerObjectId = constants[2];
		referencePoint = new Point(constants[11], constants[12]);
	}

}
