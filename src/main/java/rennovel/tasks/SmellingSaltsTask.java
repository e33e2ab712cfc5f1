package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Smelling salts", priority = 100)
public class SmellingSaltsTask extends AbstractTOATask
{
	private final InventoryTracker tracker;

	@Inject
	protected SmellingSaltsTask(Client client, InventoryTracker tracker)
	{
		super(client);
		this.tracker = tracker;
	}

	@Override
	public boolean run()
	{
		if (!checkRegionState())
		{
			return false;
		}

		Item smellingSalts = Inventory.getFirst(item -> item.getName().contains(strings[3]) && item.getName().contains(strings[4]));
		if (smellingSalts == null)
		{
			smellingSalts = Inventory.getFirst(item -> item.getName().contains(strings[2]));
			if (smellingSalts == null)
			{
				return false;
			}
		}

		if (smellingSalts.getName().contains(strings[0]) && tracker.getItemCounts().getOrDefault(Consumable.SMELLING_SALTS, 0) < 1 && !isInWardensRoom() && !config.dehydration())
		{
			return false;
		}

		//return if not interacting with anything
		if (Players.getLocal().getInteracting() == null)
		{
			return false;
		}

		if (Vars.getBit(14344) > 0)
		{
			return false;
		}

		//return if we have adequate boosted strength available
		if (Skills.getBoostedLevel(Skill.STRENGTH) - Skills.getLevel(Skill.STRENGTH) > 20 && (!isInWardensRoom() || !config.dehydration()))
		{
			return false;
		}

		smellingSalts.interact(strings[1]);

		return true;
	}

	static {
		initStrings();
	}

	private static String[] strings;

	// Decodes an encrypted string constant using a digest of the key
	private static String decrypt(String encoded, String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static void initStrings() {
		strings = new String[5];
		strings[0] = decryptDes("", "");
		strings[1] = decrypt("", "");
		strings[2] = decrypt("", "");
		strings[3] = decryptDes("", "");
		strings[4] = xorDecode("", "");
	}

	// Decodes a Base64 string constant and XORs it with the repeated key
	private static String xorDecode(String encoded, final String key) {
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		final char[] chars = encoded.toCharArray();
		final int length = chars.length;
		int i = 0;
		while (i < length) {
			final char c = chars[i];
			sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(sb);
	}

	// Decodes a DES-encrypted string constant using the first 8 digest bytes of the key
	private static String decryptDes(String encoded, String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
