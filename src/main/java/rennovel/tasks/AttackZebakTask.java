/*
 * Task that starts an attack on Zebak. It ends early, returning false, when there is no Zebak,
 * when the player is already fighting in the Zebak swap gear, or when the player is neither in
 * range nor near the fixed spot and the phase is not ATTACK. Otherwise it clicks the NPC with an
 * action name that is decrypted once, when the class loads, and returns true.
 */
package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Gear;

@TaskDesc(name="Attacking Zebak", priority=10)
public class AttackZebakTask extends ZebakTask
{
    private static final Point zebakSpot = new Point(21, 32);

	private static final int[] values;
	private static final String[] strings;

	static
	{
		values = new int[6];
		values[0] = (0xfb ^ 0xb7) & ~(1 ^ 0x4d);
		values[1] = " ".length();
		values[2] = 0xb9 ^ 0xac;
		values[3] = 0xf9 ^ 0xbe ^ (0x53 ^ 0x34);
		values[4] = 92 + 48 - 124 + 186 ^ 98 + 190 - 247 + 153;
		values[5] = "  ".length();

		// values[1] is 1, so the array holds exactly one entry, and it is filled before any
		// instance can call step.
		strings = new String[values[1]];
		strings[values[0]] = decrypt("c4vBLlfnxZE=", "XyNrt");
	}

	private static String decrypt(String data, String key)
	{
		try
		{
			// The DES key is the first 8 bytes of the MD5 digest of the key string. The data is
			// Base64-decoded before it is decrypted.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// On any failure the stack trace is printed and null is returned, so the stored action
			// name can be null.
			e.printStackTrace();
			return null;
		}
	}

	@Inject
	protected AttackZebakTask(Client client, PluginContext gearSwapper
			, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
	public boolean step()
	{
		NPC npc = getNearestNpc();
		if (npc == null) return values[0] != 0;

		Player player = Players.getLocal();
		boolean isEquipped = Gear.isEquipped(Gear.matching(
				config.gearSwapZebak()));

		// Being busy with a target is not enough to skip on its own: a player who is still in
		// other gear is sent to attack again.
		if (player.getInteracting() != null && isEquipped) return values[0] != 0;
		// zebakSpot is a local room coordinate. toWorldPoint turns it into a world tile before the
		// distance is measured.
		int distance = player.distanceTo(toWorldPoint(zebakSpot));
		// All three conditions must hold to skip. Being in range, being within attack distance of
		// the spot, or the phase being ATTACK each lets the attack go ahead.
		if (!isInRange(npc, values[1] != 0)
				&& distance > getAttackDistance()
				&& getPhase() != DodgeStyle.ATTACK) return values[0] != 0;

		npc.interact(strings[values[0]]);
		return values[1] != 0;
	}
}
