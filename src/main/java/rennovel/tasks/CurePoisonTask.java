package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Curing Poison/Venom")
public class CurePoisonTask extends AbstractTOATask
{
	private final SquireRennoVel plugin;
	private final InventoryTracker tracker;

	@Inject
	protected CurePoisonTask(Client client, SquireRennoVel plugin, InventoryTracker tracker)
	{
		super(client);
		this.plugin = plugin;
		this.tracker = tracker;
	}

	@Override
	public boolean run()
	{
		if (plugin.isBusy() || !checkRegionState())
		{
			return false;
		}

		if (!Combat.isPoisoned() && !Combat.isVenomed())
		{
			return false;
		}

		// skip while standing on one of the matching objects
		if (TileObjects.getAll(object -> object.getName().toLowerCase().contains(strings[4]) || object.getName().toLowerCase().contains(strings[5])).stream().anyMatch(object -> object.getWorldLocation().equals(Players.getLocal().getWorldLocation())))
		{
			return false;
		}

		Item antidote = Inventory.getFirst(item -> item.getName().contains(strings[1]) || item.getName().contains(strings[2]) || item.getName().contains(strings[3]));

		if (antidote == null)
		{
			return false;
		}

		antidote.interact(strings[0]);

		return false;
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
		strings = new String[6];
		strings[0] = decrypt("", "");
		strings[1] = decryptDes("", "");
		strings[2] = decrypt("", "");
		strings[3] = decrypt("", "");
		strings[4] = decryptDes("", "");
		strings[5] = decrypt("", "");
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
