/*
 * Base step for one raid room: subclasses supply step(), and execute() runs it only when the phase
 * read from the nearest tracked NPC matches the phase the step was built for, or when no phase was
 * given. Ids, tile offsets and sizes come from one static int table, which must be filled before
 * any other static field reads it. Names and actions used to find and use objects and NPCs come
 * from a string array filled in the static block. Safe tiles and path points are offsets turned
 * into world points by the inherited toWorldPoint. The static dodgingDung flag is shared by all
 * instances and is written by getPhase and the public setter.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.api.coords.Direction;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

public abstract class ToaStep extends BaseTask
{
	/**
	 * Shared by every step instance; getPhase clears it when it returns SWARM, and the static
	 * setter lets other code set it.
	 */
	protected static boolean dodgingDung;
	/**
	 * Filled once by initStrings; an entry is null if its decrypt failed, so callers passing it on
	 * pass null names or actions.
	 */
	private static String[] decodedStrings;
	/**
	 * Declared above the static block and the derived fields so Java's textual static
	 * initialisation order fills it first; moved below them, those fields would read a null array.
	 */
	private static final int[] constants = initConstants();

	/**
	 * Must run after constants exists, since initStrings sizes its array from constants[23].
	 */
	static
	{
		initStrings();
	}

	/**
	 * These four graphics ids are the only ones getGraphicsWorldPoints keeps.
	 */
	private static final int fallbackGraphicsId = constants[15];
	protected static final int regionId = constants[0];
	protected static final int dungSpotAnimId = constants[11];
	private static final int secondaryGraphicsId = constants[13];
	private static final int tertiaryGraphicsId = constants[14];
	protected static final int objectId = constants[10];
	private static final int altGraphicsId = constants[12];
	/**
	 * Order matters: findSafeTile returns the first listed point that is free of objectId and
	 * walkable, so earlier entries win. Each point takes x and y from the table, e.g. the first is
	 * (constants[17], constants[18]) = (39, 34).
	 */
	protected static final List<Point> safeTilePoints = List.of(new Point[]{
			new Point(constants[17], constants[18]),
			new Point(constants[17], constants[19]),
			new Point(constants[20], constants[19]),
			new Point(constants[21], constants[19]),
			new Point(constants[17], constants[22]),
			new Point(constants[20], constants[22]),
			new Point(constants[21], constants[22]),
			new Point(constants[17], constants[21]),
			new Point(constants[20], constants[21]),
			new Point(constants[21], constants[21]),
			new Point(constants[17], constants[20]),
			new Point(constants[20], constants[20]),
			new Point(constants[21], constants[20]),
			new Point(constants[28], constants[29]),
			new Point(constants[31], constants[29]),
			new Point(constants[31], constants[17]),
			new Point(constants[31], constants[20]),
			new Point(constants[35], constants[29]),
			new Point(constants[35], constants[17]),
			new Point(constants[35], constants[20]),
			new Point(constants[39], constants[29]),
			new Point(constants[39], constants[17]),
			new Point(constants[39], constants[20]),
			new Point(constants[43], constants[29]),
			new Point(constants[43], constants[17]),
			new Point(constants[43], constants[20]),
			new Point(constants[42], constants[45]),
			new Point(constants[42], constants[28]),
			new Point(constants[44], constants[28]),
			new Point(constants[43], constants[28]),
			new Point(constants[42], constants[31]),
			new Point(constants[44], constants[31]),
			new Point(constants[43], constants[31]),
			new Point(constants[42], constants[35]),
			new Point(constants[44], constants[35]),
			new Point(constants[43], constants[35]),
			new Point(constants[42], constants[39]),
			new Point(constants[44], constants[39]),
			new Point(constants[43], constants[39]),
			new Point(constants[48], constants[44]),
			new Point(constants[18], constants[44]),
			new Point(constants[18], constants[43]),
			new Point(constants[18], constants[39]),
			new Point(constants[19], constants[44]),
			new Point(constants[19], constants[43]),
			new Point(constants[19], constants[39]),
			new Point(constants[22], constants[44]),
			new Point(constants[22], constants[43]),
			new Point(constants[22], constants[39]),
			new Point(constants[21], constants[44]),
			new Point(constants[21], constants[43]),
			new Point(constants[21], constants[39])
	});
	/**
	 * Three ids; getPhase treats the middle one, npcIds[1], differently from the other two.
	 */
	protected static final int[] npcIds = new int[]{constants[60], constants[61], constants[62]};
	/**
	 * Null means execute calls step whatever the current phase is.
	 */
	private final TaskType phase;

	protected ToaStep(Client client, PluginContext gearSwapper, TOAConfig config, TaskType phase)
	{
		super(client, gearSwapper, config);
		this.phase = phase;
	}

	/**
	 * Builds a step with no phase, so execute always calls step.
	 */
	protected ToaStep(Client client, PluginContext gearSwapper, TOAConfig config)
	{
		this(client, gearSwapper, config, null);
	}

	// Numeric table used for ids, coordinates, sizes and cipher parameters
	private static int[] initConstants()
	{
		// 63 slots, indices 0 to 62; every constants[n] read elsewhere must stay below this size.
		int[] constants = new int[63];
		constants[0] = 14164;
		constants[1] = 2;
		constants[2] = 0;
		constants[3] = 1;
		constants[4] = 3;
		constants[5] = 4;
		constants[6] = 5;
		constants[7] = 6;
		constants[8] = 7;
		constants[9] = 8;
		constants[10] = 45504;
		constants[11] = 2146;
		constants[12] = 1447;
		constants[13] = 1446;
		constants[14] = 2111;
		constants[15] = 2112;
		constants[16] = 52;
		constants[17] = 39;
		constants[18] = 34;
		constants[19] = 35;
		constants[20] = 38;
		constants[21] = 37;
		constants[22] = 36;
		constants[23] = 9;
		constants[24] = 10;
		constants[25] = 11;
		constants[26] = 12;
		constants[27] = 13;
		constants[28] = 29;
		constants[29] = 40;
		constants[30] = 14;
		constants[31] = 28;
		constants[32] = 15;
		constants[33] = 16;
		constants[34] = 17;
		constants[35] = 27;
		constants[36] = 18;
		constants[37] = 19;
		constants[38] = 20;
		constants[39] = 26;
		constants[40] = 21;
		constants[41] = 22;
		constants[42] = 23;
		constants[43] = 25;
		constants[44] = 24;
		constants[45] = 30;
		constants[46] = 31;
		constants[47] = 32;
		constants[48] = 33;
		constants[49] = 41;
		constants[50] = 42;
		constants[51] = 43;
		constants[52] = 44;
		constants[53] = 45;
		constants[54] = 46;
		constants[55] = 47;
		constants[56] = 48;
		constants[57] = 49;
		constants[58] = 50;
		constants[59] = 51;
		constants[60] = 11719;
		constants[61] = 11720;
		constants[62] = 11721;
		return constants;
	}

	private static void initStrings()
	{
		// constants[23] is 9, matching the nine entries 0 to 8 set below.
		decodedStrings = new String[constants[23]];
		decodedStrings[0] = decryptBase64DesString("", "");
		decodedStrings[1] = decryptDesString("", "");
		decodedStrings[2] = decryptBase64DesString("", "");
		decodedStrings[3] = decryptDesString("", "");
		decodedStrings[4] = decryptDesString("", "");
		decodedStrings[5] = decryptDesString("", "");
		decodedStrings[6] = decryptDesString("", "");
		decodedStrings[7] = decryptDesString("", "");
		decodedStrings[8] = decodeXorString("", "");
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String decodeXorString(String encoded, String key)
	{
		// With a three-char key, the fourth decoded char is XORed with the first key char again.
		// Unlike the two decrypt methods nothing is caught here, so bad Base64 input throws out of
		// the static initialiser.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(decoded);
	}

	private static String decryptDesString(String encoded, String key)
	{
		try
		{
			// The key is the digest of the key text cut to constants[9] = 8 bytes, the length a
			// DES key takes; Arrays.copyOf pads with zeros if the digest is shorter.
			SecretKeySpec desKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").
					digest(key.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			// constants[1] is 2, the value of Cipher.DECRYPT_MODE.
			cipher.init(constants[1], desKeySpec);
			byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure is printed and yields null rather than stopping class loading.
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptBase64DesString(String encoded, String key)
	{
		try
		{
			// Unlike decryptDesString, the full digest output is used as the key, with no cut to 8
			// bytes.
			SecretKeySpec desKeySpec = new SecretKeySpec(MessageDigest.getInstance("").
					digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(constants[1], desKeySpec);
			byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
			return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public NPC getNearestNpc()
	{
		// Null when none of the three npcIds is present.
		return NPCs.getNearest(npcIds);
	}

	// Offsets to the NPC are computed, but no direction is derived; always returns null
	public Direction getDirectionToNpc()
	{
		WorldPoint playerLocation = Players.getLocal().getWorldLocation();
		WorldPoint npcLocation = getNearestNpc().getWorldLocation();
		int deltaX = playerLocation.getWorldX() - npcLocation.getWorldX();
		int deltaY = playerLocation.getWorldY() - npcLocation.getWorldY();
		if (deltaX < 0)
		{
		}

		return null;
	}

	public List<TileObject> getTileObjectsById()
	{
		// All loaded objects with objectId; findSafeTile rejects any tile holding one.
		return TileObjects.getAll(objectId);
	}

	@Override
	public boolean isRoomActive()
	{
		return rennoVel.hasNpcWithId(npcIds);
	}

	/**
	 * A HashSet drops duplicates when several tracked graphics share a tile, and graphics with no
	 * local location are skipped.
	 */
	protected Set<WorldPoint> getGraphicsWorldPoints()
	{
		Set<WorldPoint> worldPoints = new HashSet<>();
		for (GraphicsObject object : client.getGraphicsObjects())
		{
			if (object.getId() != altGraphicsId && object.getId() != secondaryGraphicsId && object.getId() != tertiaryGraphicsId && object.getId() != fallbackGraphicsId)
				continue;

			LocalPoint localPoint = object.getLocation();
			if (isNull(localPoint)) continue;
			worldPoints.add(WorldPoint.fromLocal(client, localPoint));
		}
		return worldPoints;
	}

	public TaskType getPhase()
	{
		// A present tracked NPC other than npcIds[1] means ATTACK; no NPC, or the npcIds[1] one,
		// gives SWARM.
		NPC nearestNpc = getNearestNpc();

		if (nonNull(nearestNpc) && nearestNpc.getId() != npcIds[1])
		{
			return TaskType.ATTACK;
		}

		// constants[2] is 0, so this sets false, clearing the dodge flag on each SWARM result.
		dodgingDung = constants[2] != 0;
		return TaskType.SWARM;
	}

	@Override
	public boolean execute()
	{
		// Example: a step built for SWARM returns false without acting while the nearest NPC is
		// npcIds[0], since getPhase then gives ATTACK.
		if (this.phase != getPhase() && nonNull(this.phase)) return false;
		return step();
	}

	protected List<WorldPoint> getPathPoints()
	{
		// Four fixed points, e.g. the first is (constants[18], constants[18]) = (34, 34); they are
		// converted on every call.
		List<Point> defPoints = List.of(
				new Point(constants[18], constants[18]),
				new Point(constants[28], constants[19]),
				new Point(constants[31], constants[45]),
				new Point(constants[48], constants[28])
		);
		return defPoints.stream()
				.map(this::toWorldPoint)
				.collect(Collectors.toList());
	}

	protected WorldPoint findSafeTile()
	{
		// A point is accepted only when no objectId object sits on it and it is walkable; the
		// first match in list order is returned.
		for (Point safePoint : safeTilePoints)
		{
			WorldPoint tile = toWorldPoint(safePoint);
			if (TileObjects.getAll(object -> object.getWorldLocation().equals(tile) && object.getId() == objectId).isEmpty())
			{
				WorldPoint safeTile = toWorldPoint(safePoint);
				if (Reachable.isWalkable(safeTile))
				{
					return safeTile;
				}
			}
		}

		for (Point safePoint : safeTilePoints)
		{
			WorldPoint safeTile = toWorldPoint(safePoint);
			if (TileObjects.getAll(object -> object.getWorldLocation().equals(safeTile) && object.getId() == objectId).isEmpty() && Reachable.isWalkable(safeTile))
			{
				return safeTile;
			}
		}

		// When every listed point is blocked or unwalkable, the player's own tile is returned, so
		// the result is never null.
		return Players.getLocal().getWorldLocation();
	}

	// True when there is no destination or it lies within 1 tile (2 when running)
	public boolean isNearDestination()
	{
		WorldPoint destinationTile = Movement.getDestination();
		Player localPlayer = Players.getLocal();

		// Running allows constants[1] = 2 tiles, walking constants[3] = 1; running with the
		// destination 2 tiles away counts as near, 3 tiles does not.
		int acceptableDistance = Movement.isRunEnabled() ? constants[1] : constants[3];
		return !(nonNull(destinationTile) && destinationTile.distanceTo2D(localPlayer.getWorldLocation()) > acceptableDistance);
	}

	public boolean hasDungSpotAnim()
	{
		// constants[11] is the same value as dungSpotAnimId.
		return client.getLocalPlayer().hasSpotAnim(constants[11]);
	}

	public static boolean isDodgingDung()
	{
		return dodgingDung;
	}

	public static void setDodgingDung(boolean dodgingDung)
	{
		ToaStep.dodgingDung = dodgingDung;
	}

	protected abstract boolean step();

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return config.kephriGearSwap();
	}

	@Override
	public int getRegionId()
	{
		// Same value as regionId, both read from constants[0].
		return constants[0];
	}

	@Override
	public boolean enterRoom()
	{
		// Interacts only when the named object is found and reachable; false lets the caller try
		// again on a later call.
		TileObject nearestObject = TileObjects.getNearest(decodedStrings[2]);
		if (nonNull(nearestObject) && Reachable.isInteractable(nearestObject))
		{
			nearestObject.interact(decodedStrings[3]);
			return true;
		}
		return false;
	}

	@Override
	public boolean isRoomDone()
	{
		// The room counts as done once a matching NPC is near and interactable, not when the
		// tracked NPCs disappear.
		NPC targetNpc = NPCs.getNearest(decodedStrings[0], decodedStrings[1]);
		return nonNull(targetNpc) && Reachable.isInteractable(targetNpc);
	}

	@Override
	public boolean leaveRoom()
	{
		// The base class handling goes first; then an open dialog that can continue is advanced
		// before any NPC is looked up.
		if (super.leaveRoom())
		{
			return true;
		}
		if (Dialog.isOpen() && Dialog.canContinue())
		{
			Dialog.continueSpace();
			return true;
		}
		NPC npc = NPCs.getNearest(decodedStrings[4], decodedStrings[5]);
		if (isNull(npc))
		{
			return false;
		}
		// True means an action was issued; false comes only when no matching NPC is found.
		if (npc.hasAction(decodedStrings[6]))
		{
			npc.interact(decodedStrings[7]);
			return true;
		}
		npc.interact(decodedStrings[8]);
		return true;
	}
}
