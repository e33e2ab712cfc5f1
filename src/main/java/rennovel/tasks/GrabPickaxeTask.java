package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Grabbing Pickaxe", priority = 100, blocking = true)
public class GrabPickaxeTask extends AkkhaTask {

	private static String[] stringConstants;
	private static int[] intConstants;

	static {
		initIntConstants();
		initStringConstants();
	}

	private static void initIntConstants() {
		intConstants = new int[11];
		intConstants[0] = (0x3860 ^ 0x8);
		intConstants[1] = ((0x61 ^ 0x34) & ~(0xfa ^ 0xaf));
		intConstants[2] = "   ".length();
		intConstants[3] = " ".length();
		intConstants[4] = "  ".length();
		intConstants[5] = (0x9F ^ 0x9B);
		intConstants[6] = (0x83 ^ 0x86);
		intConstants[7] = (0x71 ^ 0x77);
		intConstants[8] = (0xB1 ^ 0xB6);
		intConstants[9] = (0xB190 | 0xC);
		intConstants[10] = (0x6E ^ 0x66);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static String decryptWithDigestKey(String decode, final String s) {
		try {
			final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(GrabPickaxeTask.intConstants[4], key);
			decode = new String(instance.doFinal(Base64.getDecoder().decode(decode.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return decode;
	}

	private static boolean lessThan(final int n, final int n2) {
		return n < n2 ? 1 != 0 : 0 != 0;
	}

	@Inject
	protected GrabPickaxeTask(final Client client, final PluginContext pluginContext, final TOAConfig toaConfig) {
		super(client, pluginContext, toaConfig);
	}

	private static String decodeXor(String s, final String s2) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = GrabPickaxeTask.intConstants[" ".length()];
		final char[] charArray2 = s.toCharArray();
		for (int length = charArray2.length, i = GrabPickaxeTask.intConstants[" ".length()]; lessThan(i, length); ++i) {
			sb.append((char) (charArray2[i] ^ charArray[n++ % charArray.length]));
			"".length();
			if ((113 + 26 + 0 + 16 ^ 41 + 110 - 44 + 10) == "  ".length()) {
				return null;
			}
		}
		return String.valueOf(sb);
	}

	private static boolean isEqual(final int n, final int n2) {
		return n == n2;
	}

	private static String decryptDes(String decode, final String s) {
		try {
			final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s.getBytes(StandardCharsets.UTF_8)), GrabPickaxeTask.intConstants[10]), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(GrabPickaxeTask.intConstants[4], key);
			decode = new String(instance.doFinal(Base64.getDecoder().decode(decode.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return decode;
	}

	private static boolean isNonZero(final int n) {
		if (n != 0) {
			return 1 != 0;
		}
		return 0 != 0;
	}

	private static void initStringConstants() {
		GrabPickaxeTask.stringConstants = new String[GrabPickaxeTask.intConstants[10]];
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[" ".length()]] = decodeXor("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants["   ".length()]] = decodeXor("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[4]] = decryptWithDigestKey("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants["  ".length()]] = decryptDes("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[5]] = decryptDes("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[6]] = decryptDes("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[7]] = decryptWithDigestKey("", "");
		GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[8]] = decryptWithDigestKey("", "");
	}

	@Override
	public boolean execute() {
		if (isZero(Vars.getBit(GrabPickaxeTask.intConstants[0]))) {
			return GrabPickaxeTask.intConstants[" ".length()] != 0;
		}
		final TileObject nearest = TileObjects.getNearest(tileObject -> {
			int n;
			if (isEqual(tileObject.getId(), GrabPickaxeTask.intConstants[9]) && isNonZero(Reachable.isInteractable(tileObject) ? 1 : 0)) {
				n = GrabPickaxeTask.intConstants["   ".length()];
				"".length();
				if ("  ".length() != "  ".length()) {
					return ((0xB ^ 0x4) & ~(0x65 ^ 0x72) & 77 + 127 - 180 + 117 ^ -" ".length()) != 0x0;
				}
			} else {
				n = GrabPickaxeTask.intConstants[" ".length()];
			}
			return (n & " ".length()) != 0x0;
		});
		if (isNull(nearest)) {
			return GrabPickaxeTask.intConstants[" ".length()] != 0;
		}
		if (isNonZero(Inventory.isFull() ? 1 : 0)) {
			int interacted = GrabPickaxeTask.intConstants[" ".length()];
			final List<Item> all = Inventory.getAll(item -> {
				final String s = GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[7]];
				int n5;
				if (isNonZero(item.hasAction(s::equals) ? 1 : 0)) {
					final String s2 = GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[8]];
					if (isNonZero(item.hasAction(s2::equals) ? 1 : 0)) {
						n5 = GrabPickaxeTask.intConstants["   ".length()];
						"".length();
						if (-" ".length() < -" ".length()) {
							return ((0xB ^ 0x21 ^ (0xF1 ^ 0xC4)) & (0x86 ^ 0xaf) & 56 + 5 - -59 + 23 ^ -" ".length()) != 0x0;
						}
						return (n5 & " ".length()) != 0x0;
					}
				}
				n5 = GrabPickaxeTask.intConstants[" ".length()];
				return (n5 & " ".length()) != 0x0;
			});
			if (isZero(all.isEmpty() ? 1 : 0)) {
				for (int start = GrabPickaxeTask.intConstants[" ".length()], i = start; lessThan(i, Math.min(GrabPickaxeTask.intConstants["  ".length()], all.size() - GrabPickaxeTask.intConstants["   ".length()])); ++i) {
					all.get(i).interact(GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[" ".length()]]);
					interacted = GrabPickaxeTask.intConstants["   ".length()];
					Log.info(GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants["   ".length()]], all.get(i).getName());
					"".length();
				}
			}
			if (isNonZero(interacted)) {
				return GrabPickaxeTask.intConstants["   ".length()] != 0;
			}
			final List<Item> all2 = Inventory.getAll(item -> {
				final String s3 = GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[5]];
				int n4;
				if (isNonZero(item.hasAction(s3::equals) ? 1 : 0)) {
					final String s4 = GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[6]];
					if (isNonZero(item.hasAction(s4::equals) ? 1 : 0)) {
						n4 = GrabPickaxeTask.intConstants["   ".length()];
						"".length();
						if (null != null) {
							return ((0x66 ^ 0x1b) & ~(0x35 ^ 0x40) & 42 + 107 - 92 + 121 ^ -" ".length()) != 0x0;
						}
						return (n4 & " ".length()) != 0x0;
					}
				}
				n4 = GrabPickaxeTask.intConstants[" ".length()];
				return (n4 & " ".length()) != 0x0;
			});
			if (isZero(all2.isEmpty() ? 1 : 0)) {
				for (int start = GrabPickaxeTask.intConstants[" ".length()], j = start; lessThan(j, Math.min(GrabPickaxeTask.intConstants["  ".length()], all2.size())); ++j) {
					all2.get(j).interact(GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants[4]]);
					"".length();
					if (null != null) {
						return ((36 + 131 - 11 + 41 ^ 99 + 119 - 137 + 52) & (0x2 ^ 0x5 ^ (0x1C ^ 0x18) ^ -" ".length())) != 0x0;
					}
				}
				return GrabPickaxeTask.intConstants["   ".length()] != 0;
			}
		}
		nearest.interact(GrabPickaxeTask.stringConstants[GrabPickaxeTask.intConstants["  ".length()]]);
		return GrabPickaxeTask.intConstants["   ".length()] != 0;
	}
}
