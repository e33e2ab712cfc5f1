package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Attacking Akkha Shadow", priority = 25, blocking = true)
public class AkkhaShadowAttackTask extends AkkhaAttackTask
{
	private static int[] constants;
	private static String[] names;

	public boolean shouldUseSpecialAttack()
	{
		if (isNonZero(Inventory.contains(AkkhaShadowAttackTask.constants[3]) ? " ".length() : 0))
		{
			return AkkhaShadowAttackTask.constants[" ".length()] != 0;
		}
		final Item weapon = Equipment.fromSlot(EquipmentInventorySlot.WEAPON);
		int n;
		if (isNotNull(weapon) && isNonZero(weapon.getName().contains(AkkhaShadowAttackTask.names[AkkhaShadowAttackTask.constants[0xFE ^ 0xFA]]) ? " ".length() : 0) && isAtLeast(Combat.getMissingHealth(), AkkhaShadowAttackTask.constants[0x20 ^ 0x25]) && !isAtMost(Combat.getSpecEnergy(), AkkhaShadowAttackTask.constants[0x2B ^ 0x2D]))
		{
			n = AkkhaShadowAttackTask.constants[" ".length()];
		}
		else
		{
			n = AkkhaShadowAttackTask.constants[0x79 ^ 0x79];
		}
		return (n & " ".length()) != 0x0;
	}

	@Override
	public boolean execute()
	{
		if (isNonZero(this.isBusy() ? " ".length() : 0))
		{
			return AkkhaShadowAttackTask.constants[0] != 0;
		}
		final WorldPoint point = this.toWorldPoint(roomCenter);
		final NPC shadow = NPCs.getNearest(point, AkkhaShadowAttackTask.names[AkkhaShadowAttackTask.constants[0]]);
		if (isNotNull(shadow) && !isZero(this.isAttackable(shadow) ? " ".length() : 0))
		{
			final Player local = Players.getLocal();
			// Already targeting the shadow but standing still out of range: walk towards it
			if (isSame(local.getInteracting(), shadow) && isZero(local.isMoving() ? " ".length() : 0) && isGreater(shadow.distanceTo(local), AkkhaShadowAttackTask.constants[0xFE ^ 0xFC]))
			{
				this.walkTo(shadow.getWorldLocation());
				return AkkhaShadowAttackTask.constants[" ".length()] != 0;
			}
			this.prepareInteraction();
			shadow.interact(AkkhaShadowAttackTask.names[" ".length()]);
			return AkkhaShadowAttackTask.constants[" ".length()] != 0;
		}
		else
		{
			return AkkhaShadowAttackTask.constants[0] != 0;
		}
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return this.config.shadowAttackStyle();
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox()
	{
		return this.config.shadowAttackStyle();
	}

	@Inject
	protected AkkhaShadowAttackTask(final Client client, final PluginContext pluginContext, final TOAConfig toaConfig)
	{
		super(client, pluginContext, toaConfig);
	}

	private static boolean isAtLeast(final int n, final int n2)
	{
		return n >= n2;
	}

	private static boolean isAtMost(final int n, final int n2)
	{
		return n <= n2;
	}

	private static boolean isGreater(final int n, final int n2)
	{
		return n > n2;
	}

	// Base64-decodes the text and decrypts it with DES, keyed by a digest of the key string
	private static String decryptDes(String cipherText, final String key)
	{
		try
		{
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), AkkhaShadowAttackTask.constants[0x22 ^ 0x25]), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(AkkhaShadowAttackTask.constants[0x85 ^ 0x81], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the data and XORs it with the repeating key
	private static String decodeString(String data, final String key)
	{
		data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int i = AkkhaShadowAttackTask.constants[0];
		final char[] dataChars = data.toCharArray();
		final int length = dataChars.length;
		int j = AkkhaShadowAttackTask.constants[0];
		while (isLess(j, length))
		{
			final char c = dataChars[j];
			sb.append((char)(c ^ keyChars[i % keyChars.length]));
			i += " ".length();
			j += " ".length();
		}
		return String.valueOf(sb);
	}

	private static boolean isNotNull(final Object o)
	{
		return o != null;
	}

	private static boolean isSame(final Object o, final Object o2)
	{
		return o == o2;
	}

	private static boolean isNonZero(final int n)
	{
		return n != 0;
	}

	private static boolean isZero(final int n)
	{
		return n == 0;
	}

	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}

	private static void initNames()
	{
		AkkhaShadowAttackTask.names = new String[AkkhaShadowAttackTask.constants[" ".length() + " ".length()]];
		AkkhaShadowAttackTask.names[AkkhaShadowAttackTask.constants[0x4E ^ 0x4E]] = decodeString("", "");
		AkkhaShadowAttackTask.names[" ".length()] = decodeString("", "");
		AkkhaShadowAttackTask.names[AkkhaShadowAttackTask.constants[4]] = decryptDes("", "");
	}

	private static void initIntConstants()
	{
		AkkhaShadowAttackTask.constants = new int[8];
		AkkhaShadowAttackTask.constants[0] = 0;
		AkkhaShadowAttackTask.constants[" ".length()] = " ".length();
		AkkhaShadowAttackTask.constants[" ".length() + " ".length()] = "   ".length();
		AkkhaShadowAttackTask.constants[3] = 27291;
		AkkhaShadowAttackTask.constants[" ".length() + "  ".length()] = "  ".length();
		AkkhaShadowAttackTask.constants[5] = 20;
		AkkhaShadowAttackTask.constants[6] = 80;
		AkkhaShadowAttackTask.constants[7] = 8;
	}

	static
	{
		initIntConstants();
		initNames();
	}
}
