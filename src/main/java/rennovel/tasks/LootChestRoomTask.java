package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.InventoryID;
import net.runelite.api.Item;
import net.runelite.api.ItemContainer;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(
	name = "Looting chest room",
	priority = 1000,
	blocking = true
)
public class LootChestRoomTask extends BaseTask
{
	private static final int rewardGroupId = 771;
	private static final int lootObjectId = 46220;
	private static final int chestObjectId = 44942;
	private static final int rewardWidgetId = 4;

	private boolean rewardTaken;

	@Inject
	protected LootChestRoomTask(Client client, PluginContext ctx, TOAConfig config)
	{
		super(client, ctx, config);
	}

	@Override
	public int getRegionId()
	{
		return 14672;
	}

	@Override
	public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
	{
		return null;
	}

	@Override
	public void reset()
	{
		rewardTaken = false;
	}

	@Override
	public boolean leaveRoom()
	{
		if (Dialog.isViewingOptions())
		{
			Dialog.chooseOption(stringTable[5]);
			sleep(5);
			return true;
		}

		if (Dialog.canContinue())
		{
			Dialog.continueSpace();
			return true;
		}

		NPC obelisk = NPCs.getNearest(stringTable[6]);
		if (obelisk == null)
		{
			return false;
		}

		obelisk.interact(stringTable[7]);
		return true;
	}

	@Override
	public boolean isRoomActive()
	{
		return TileObjects.getNearest(chestObjectId) != null;
	}

	@Override
	public boolean execute()
	{
		Widget lootWidget = Widgets.get(rewardGroupId, rewardWidgetId);
		ItemContainer rewardContainer = client.getItemContainer(InventoryID.TOA_REWARD_CHEST);
		if (Widgets.isVisible(lootWidget) && rewardContainer != null)
		{
			// The chest counts as emptied when every slot holds an id of 1 or below
			boolean isEmpty = true;
			for (Item item : rewardContainer.getItems())
			{
				if (item.getId() > 1)
				{
					isEmpty = false;
				}
			}
			rewardTaken = isEmpty;
			lootWidget.interact(stringTable[0]);
			return true;
		}

		TileObject open = TileObjects.getNearest(to -> to.getId() == 29994 && to.hasAction(stringTable[10]));
		TileObject loot = TileObjects.getNearest(to -> List.of(44787, 44788, 44789).contains(to.getId())
			&& to.hasAction(stringTable[9]));
		if (open == null && loot == null)
		{
			TileObject lootContainer = TileObjects.getNearest(to -> to.getId() == lootObjectId);
			if (lootContainer == null)
			{
				lootContainer = TileObjects.getNearest(to -> to.getName().toLowerCase().contains(stringTable[8]));
				if (lootContainer == null)
				{
					return false;
				}
			}

			lootContainer.interact(stringTable[1], stringTable[2]);
			return true;
		}

		if (open != null)
		{
			open.interact(stringTable[3]);
		}
		else
		{
			loot.interact(stringTable[4]);
		}
		return true;
	}

	@Override
	public boolean isRoomDone()
	{
		return TileObjects.getNearest(to -> to.getId() == 29994 && to.hasAction(stringTable[11])) == null
			&& rewardTaken;
	}

	private static String decryptDes(String data, String key)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] keyBytes = Arrays.copyOf(digest, 8);
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			String decryptedData = new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
			return decryptedData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptCipher(String data, String key)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("");
			byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] decodedData = Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8));
			String decryptedData = new String(cipher.doFinal(decodedData), StandardCharsets.UTF_8);
			return decryptedData;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	private static String decodeXor(String cipherText, String key)
	{
		cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder plainText = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : cipherText.toCharArray())
		{
			plainText.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(plainText);
	}

	private static String[] stringTable;

	static
	{
		initStrings();
	}

	// Strings are stored encoded and decoded once at class load
	private static void initStrings()
	{
		stringTable = new String[12];
		stringTable[0] = decryptCipher("", "");
		stringTable[1] = decodeXor("", "");
		stringTable[2] = decryptDes("", "");
		stringTable[3] = decryptDes("", "");
		stringTable[4] = decryptDes("", "");
		stringTable[5] = decryptDes("", "");
		stringTable[6] = decryptCipher("", "");
		stringTable[7] = decryptDes("", "");
		stringTable[8] = decodeXor("", "");
		stringTable[9] = decryptCipher("", "");
		stringTable[10] = decodeXor("", "");
		stringTable[11] = decryptCipher("", "");
	}
}
