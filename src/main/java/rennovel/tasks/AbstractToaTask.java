/*
 * Supplies shared logic for one raid room's tasks: a static initializer builds integer and string
 * tables once, and the instance methods read them to detect the room, enter it, leave it and judge
 * it done. Subclasses supply the per-call behaviour through step, which execute forwards to
 * unchanged. Gear setups come from the config, and getProgressTier ranks progress from two
 * varbits. The static block must run initIntTable before initStrings, because the string array's
 * length and every string slot are indexed through the integer table.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

/**
 * Abstract base class for the Ba-Ba tasks.
 */
public abstract class AbstractToaTask extends BaseTask {
	/**
	 * Reads the same table slot as the third entry of npcIds.
	 */
	protected static final int boundaryIndex;
	private static final int regionId;
	protected static final Point anchorPoint;

	// NPC IDs
	private static final int[] npcIds;

	protected AbstractToaTask(Client client, PluginContext gearSwapper, TOAConfig config) {
		super(client, gearSwapper, config);
	}

	protected NPC findNearestNpc() {
		return NPCs.getNearest(npcIds);
	}

	@Override
	public boolean isRoomActive() {
		// The room counts as active when the inherited rennoVel helper sees any NPC carrying one
		// of the four ids in npcIds.
		return rennoVel.hasNpcWithId(npcIds);
	}

	@Override
	public boolean isRoomDone() {
		// Done requires a nearest NPC matching either of two names that is also interactable; a
		// null result from the search means not done.
		NPC targetNpc = NPCs.getNearest(lookupStrings[intTable[2]], lookupStrings[intTable[3]]);
		return targetNpc != null && Reachable.isInteractable(targetNpc);
	}

	@Override
	public boolean execute() {
		return step();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
		return config.babaAttackStyle();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox() {
		return config.babaSpecialStyle();
	}

	@Override
	public boolean leaveRoom() {
		// The base class's handling comes first; when it reports that it acted, nothing else
		// happens on this call.
		if (super.leaveRoom()) return true;
		
		// Skip dialogue if any
		if (Dialog.isOpen() && Dialog.canContinue()) {
			Dialog.continueSpace();
			return true;
		}

		NPC targetNpc = NPCs.getNearest(lookupStrings[intTable[5]], lookupStrings[intTable[6]]);
		if (targetNpc == null) return false;
		
		// The option used depends on whether the NPC offers a given action; true is returned once
		// an option is sent, without confirming the result.
		if (targetNpc.hasAction(lookupStrings[intTable[7]])) {
			targetNpc.interact(lookupStrings[intTable[8]]);
		} else {
			targetNpc.interact(lookupStrings[intTable[9]]);
		}
		return true;
	}

	@Override
	public boolean enterRoom() {
		// Returns false when no matching object is in the scene, letting the caller try again
		// later; prepareInteraction runs before the object is used.
		TileObject obj = TileObjects.getNearest(lookupStrings[intTable[1]]);
		if (obj == null) return false;
		
		prepareInteraction();
		obj.interact(lookupStrings[intTable[4]]);
		return true;
	}

	public abstract boolean step();

	public int getProgressTier() {
		// The numerator is cast to double so the ratio keeps its fraction; for example 50 of 100
		// gives 50.0, which is above 33 but not 66, so tier 2. Exactly 66.0 is not above 66 and
		// also gives tier 2. Zero over zero yields NaN, which compareDoubles maps to -1, giving
		// tier 3.
		double percent = (double) Vars.getBit(intTable[10]) / Vars.getBit(intTable[11]) * 100;
		if (isPositive(compareDoubles(percent, 66.0))) {
			return 1;
		} else {
			return isPositive(compareDoubles(percent, 33.0)) ? 2 : 3;
		}
	}

	@Override
	public int getRegionId() {
		// Same table slot that the static regionId field is built from.
		return intTable[0];
	}

	// Scene points
	protected static final Point firstPoint;
	protected static final Point secondPoint;
	protected static final Point thirdPoint;
	protected static final Point fourthPoint;
	protected static final Point fifthPoint;
	protected static final Point sixthPoint;

	// Static Initializers
	private static int[] intTable;
	private static String[] lookupStrings;

	static {
		// Order matters: initStrings sizes and indexes its array through intTable.
		initIntTable();
		initStrings();
		boundaryIndex = intTable[12];
		regionId = intTable[0];
		// Several points share one y coordinate, from slot 14, and differ only in x.
		firstPoint = new Point(intTable[13], intTable[14]);
		secondPoint = new Point(intTable[15], intTable[14]);
		thirdPoint = new Point(intTable[16], intTable[14]);
		fourthPoint = new Point(intTable[16], intTable[17]);
		fifthPoint = new Point(intTable[18], intTable[14]);
		sixthPoint = new Point(intTable[13], intTable[19]);
		anchorPoint = new Point(intTable[20], intTable[21]);
		npcIds = new int[]{
			intTable[22], intTable[23], intTable[12], intTable[24]
		};
	}

	private static void initIntTable() {
		intTable = new int[26];
		intTable[0] = 0x7BDC & ~0x4088;
		intTable[1] = 0x02;
		intTable[2] = 0x01 & ~0x01;
		intTable[3] = 0x01;
		intTable[4] = 0x03;
		intTable[5] = 0x94 ^ 0x90;
		intTable[6] = 0x70 ^ 0x75;
		intTable[7] = 0x48 + 0x7D - 0x69 + 0x3D ^ 0x93 + 0x34 - 0xAD + 0x85;
		intTable[8] = 0x25 ^ 0x09 ^ (0x3B ^ 0x10);
		intTable[9] = 0x3C ^ 0x02 ^ (0x56 ^ 0x60);
		intTable[10] = -(0x58FF & ~0x18D2) & (0x5FFF & ~0x800);
		intTable[11] = 0x77D5 & ~0x6001;
		intTable[12] = -(0x41ED & ~0x40C1) & (0x3F7F & ~0x1050);
		intTable[13] = 0xB3 ^ 0xA5;
		intTable[14] = 0x2F ^ 0x08;
		intTable[15] = 0x96 + 0x17 - 0x92 + 0x89 ^ 0x26 + 0x0F - -0x45 + 0x39;
		intTable[16] = 0x02 ^ 0x28;
		intTable[17] = 0x3D ^ 0x29 ^ (0x96 ^ 0xA1);
		intTable[18] = 0x4A ^ 0x02 ^ (0x66 ^ 0x07);
		intTable[19] = 0x5B ^ 0x14 ^ (0x22 ^ 0x4B);
		intTable[20] = 0x06 ^ 0x27;
		intTable[21] = 0x09 + 0x6F - 0x28 + 0x6A ^ 0x9B + 0x05 - 0x85 + 0x84;
		intTable[22] = -(0x71A2 & ~0x2100) & (0x7FBB & ~0x118);
		intTable[23] = -(0x6F29 & ~0x2F28) & (0x7F5F & ~0x1000);
		intTable[24] = 0x7FF7 & ~0x51F4;
		intTable[25] = 0x30 ^ 0x15 ^ (0x26 ^ 0x0A);
	}

	private static void initStrings() {
		// The array length comes from the table's last slot.
		lookupStrings = new String[intTable[25]];
		lookupStrings[intTable[2]] = decodeXorString("", "");
		lookupStrings[intTable[3]] = decodeXorString("", "");
		lookupStrings[intTable[1]] = decodeXorString("", "");
		lookupStrings[intTable[4]] = decodeXorString("", "");
		lookupStrings[intTable[5]] = decryptBlankKeyString("", "");
		lookupStrings[intTable[6]] = decodeXorString("", "");
		lookupStrings[intTable[7]] = decodeXorString("", "");
		lookupStrings[intTable[8]] = decryptDesString("", "");
		lookupStrings[intTable[9]] = decodeXorString("", "");
	}

	private static String decodeXorString(String base64Encoded, String keyStr) {
		// Base64 text is decoded to bytes and read as UTF-8 before each character is XORed with
		// the key.
		String decodedBase64 = new String(Base64.getDecoder().decode(base64Encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		
		char[] keyChars = keyStr.toCharArray();
		int keyOffset = intTable[2];
		
		char[] inputChars = decodedBase64.toCharArray();
		char decodedChar;
		
		// i and keyOffset advance together by one, so the key repeats cyclically through the
		// modulo on its length.
		for (int i = intTable[2]; isLessThan(i, inputChars.length); keyOffset++) {
			decodedChar = inputChars[i];
			sb.append((char)(decodedChar ^ keyChars[keyOffset % keyChars.length]));
			// Obfuscated counters
			i += " ".length();
		}
		return String.valueOf(sb);
	}

	private static String decryptDesString(String encChar, String key) {
		try {
			// The key is a message digest of the key text cut to the length given by intTable[9]
			// with Arrays.copyOf; any failure prints the stack trace and returns null.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[1], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encChar.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static String decryptBlankKeyString(String encChar, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intTable[1], keySpec);
			// Same path as decryptDesString but with the full digest as the key; failures also
			// print the stack trace and return null.
			return new String(cipher.doFinal(Base64.getDecoder().decode(encChar.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static int compareDoubles(double a, double b) {
		// Any comparison involving NaN is false, so NaN always yields -1.
		return a > b ? 1 : (a == b ? 0 : -1);
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isPositive(int a) {
		return a > 0;
	}
}
