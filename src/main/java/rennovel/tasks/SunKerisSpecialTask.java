package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Using sun keris special", priority = 1500)
public class SunKerisSpecialTask extends AbstractTOATask
{
	private final InventoryTracker tracker;
	@Inject
	protected TOAConfig toaConfig;
	private final SquireRennoVel plugin;

	@Inject
	protected SunKerisSpecialTask(Client client, SquireRennoVel plugin, InventoryTracker tracker)
	{
		super(client);
		this.plugin = plugin;
		this.tracker = tracker;
	}

	@Override
	public boolean run()
	{
		NPC npc = plugin.findNearestNpc();
		if (npc != null && npc.getName().contains(strings[0]) && toaConfig.dehydration())
		{
			return false;
		}

		if (isInWardensRoom() && !isNpcAnimating())
		{
			if (getBossId() >= 11753 && Combat.getSpecEnergy() < 100 && Combat.getCurrentHealth() > 35)
			{
				return false;
			}
			if (getBossId() == 11690)
			{
				return false;
			}
			if (getBossId() != 11690
					&& Inventory.contains(item -> Consumable.AMBROSIA.matches(item.getId())))
			{
				return false;
			}
			plugin.setHealthThreshold(46);
		}

		if (isNpcAnimating())
		{
			plugin.setHealthThreshold(27);
		}

		if (Combat.getCurrentHealth() > plugin.getHealthThreshold())
		{
			plugin.resetSpecial();
			return false;
		}
		return useKerisSpecial();
	}

	static {
		initStrings();
	}

	private static String[] strings;

	private static void initStrings() {
		strings = new String[1];
		strings[0] = decryptBlowfish("", "UlboF");
	}

	// Decodes a Blowfish-encrypted string constant using a digest of the key
	private static String decryptBlowfish(String encoded, String key) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			final Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
}
