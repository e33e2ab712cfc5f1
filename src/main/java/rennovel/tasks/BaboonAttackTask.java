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
import net.runelite.api.NPC;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking Baboons", priority = 10, blocking = true, register = true)
public class BaboonAttackTask extends AbstractToaTask
{

	@Inject
	protected BaboonAttackTask(Client client, PluginContext pluginContext, TOAConfig config)
	{
		super(client, pluginContext, config);
	}

	@Override
	public boolean step()
	{
		if (config.redX())
		{
			return intConstants[0] != 0;
		}
		final NPC baboon = NPCs.getNearest(npc -> npc.getName().equals(stringConstants[intConstants[5]]) && !npc.isDead());

		if (baboon == null)
		{
			return intConstants[0] != 0;
		}
		final NPC referenceNpc = NPCs.getNearest(npc -> npc.getName().contains(stringConstants[intConstants[4]]));

		// only attack while the reference NPC is absent or close to the target
		if (referenceNpc != null && baboon.distanceTo(referenceNpc) > intConstants[1])
		{
			return intConstants[0] != 0;
		}

		prepareInteraction();
		baboon.interact(stringConstants[intConstants[0]]);
		return intConstants[2] != 0;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return config.babaBaboonAttackStyle();
	}

	@Subscribe
	@Override
	public void onChatMessage(ChatMessage event)
	{
		if (event.getMessage().contains(stringConstants[intConstants[2]]))
		{
			sleep(intConstants[3]);
		}
	}

	// generated string helpers
	private static String[] stringConstants;
	private static int[] intConstants;
	static
	{
		initIntConstants();
		initStrings();
	}

	// generated string decryption
	private static String decryptXor(String str, String key)
	{
		String o = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyArr = key.toCharArray();
		char[] strArr = o.toCharArray();
		int ki = intConstants[0];
		for (char c : strArr)
		{
			sb.append((char) (c ^ keyArr[ki % keyArr.length]));
			ki++;
		}
		return String.valueOf(sb);
	}
	private static String decryptCipher(String str, String key)
	{
		try
		{
			SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[4], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	private static String decryptDes(String str, String key)
	{
		try
		{
			SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[1]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], sks);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	private static void initStrings()
	{
		stringConstants = new String[intConstants[6]];
		stringConstants[intConstants[0]] = decryptXor("", "");
		stringConstants[intConstants[2]] = decryptCipher("", "");
		stringConstants[intConstants[4]] = decryptCipher("", "");
		stringConstants[intConstants[5]] = decryptDes("", "");
	}

	// generated int constants
	private static void initIntConstants()
	{
		intConstants = new int[7];
		intConstants[0] = (30 + 58 - -106 + 12 ^ 22 + 138 - 102 + 82) & (0xc4 ^ 0xa9 ^ (0x80 ^ 0xaf) ^ -" ".length());
		intConstants[1] = 0xc8 ^ 0xc0;
		intConstants[2] = 0x8 ^ 0x9;
		intConstants[3] = 0xe ^ 0xb;
		intConstants[4] = "  ".length();
		intConstants[5] = "   ".length();
		intConstants[6] = 47 + 76 - 122 + 133 ^ 127 + 4 - 81 + 80;
	}
}
