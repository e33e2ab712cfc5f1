package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Dialog;

public abstract class ObeliskTask extends BaseTask
{
	private static int[] intConstants;
	private static String[] stringConstants;
	private static final int lootRoomRegionId;
	protected static final List<Integer> requiredIds;
	private static final int entityId;
	private static final int priority;
	private static final int objectId;
	
	static {
		initIntConstants();
		initStringConstants();
		lootRoomRegionId = intConstants[1];
		entityId = intConstants[14];
		priority = intConstants[0];
		requiredIds= List.of(intConstants[15],intConstants[16]);
		objectId = intConstants[4];
	}

	// Base64-decodes the input, then XORs it with the repeating key
	private static String xorDecode(String encoded, String key) {
    encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    int n=0;
    for (char c : encoded.toCharArray()) {
        result.append((char)(c ^ key.toCharArray()[n % key.toCharArray().length]));
        n++;
    }
    return String.valueOf(result);
	}

	private static void initStringConstants() {
        stringConstants = new String[intConstants[17]];
        stringConstants[0] = decryptDesEmptyKey("", "");
        stringConstants[1] = decryptDesEmptyKey("", "");
        stringConstants[2] = decryptDesEmptyKey("", "");
        stringConstants[3] = xorDecode("", "");
        stringConstants[4] = xorDecode("", "");
        stringConstants[5] = xorDecode("", "");
        stringConstants[6] = decryptDesEmptyKey("", "");
        stringConstants[7] = decryptDesEmptyKey("", "");
        stringConstants[8] = decryptDesBase64("", "");
        stringConstants[9] = xorDecode("", "");
    }

	private static String decryptDesBase64(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, secretKey);
            String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	private static String decryptDesEmptyKey(String encrypted, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(2, secretKey);
            String decrypted = new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decrypted;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

	private static void initIntConstants() {
        intConstants = new int[18];
        intConstants[0] = 15184;
        intConstants[1] = 14672;
        intConstants[2] = 1;
        intConstants[3] = 0;
        intConstants[4] = 44942;
        intConstants[5] = 2;
        intConstants[6] = 3;
        intConstants[7] = 4;
        intConstants[8] = 5;
        intConstants[9] = 6;
        intConstants[10] = 7;
        intConstants[11] = 8;
        intConstants[12] = 9;
        intConstants[13] = 9670;
        intConstants[14] = 11690;
        intConstants[15] = 45750;
        intConstants[16] = 45751;
        intConstants[17] = 10;
    }
	
	@Override
    public int getRegionId()
    {
        return intConstants[0];
    }
	
	@Inject
	protected ObeliskTask(Client client, PluginContext gearSwapper, TOAConfig config)
	{
		super(client, gearSwapper, config);
	}

	@Override
    public boolean isRoomActive()
    {
        return NPCs.getNearest(stringConstants[1]) != null;
    }

    @Override
    public boolean isRoomDone()
    {
        if (isInMapRegion(intConstants[1]))
        {
            return true;
        }

        return TileObjects.getNearest(intConstants[4]) != null;
    }

	@Override
    protected boolean isTargetNpcAvailable()
    {
        return NPCs.getNearest(stringConstants[0]) == null 
				&& NPCs.getNearest(npc -> npc.getName().contains(stringConstants[8])
                        &&
                        (npc.hasAction(stringConstants[9]) || npc.getAnimation() == intConstants[13])) == null;
    }

	@Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
    {
        return config.obeliskGear();
    }
	
	 @Override
	 public boolean leaveRoom()
	 {
        NPC npc = NPCs.getNearest(stringConstants[2]);
        if (!Reachable.isInteractable(npc))
        {
            // NPC not reachable: fall back to the nearest matching object
            TileObject tileObject = TileObjects.getNearest(stringConstants[3]);
            if (tileObject == null)
            {
                return false;
            }

            tileObject.interact(stringConstants[4]);
            return true;
        }

        if (Dialog.canContinue())
        {
            Dialog.continueSpace();
            return true;
        }

        if(npc.hasAction(stringConstants[5])){
            npc.interact(stringConstants[6]);
            return true;
        }

        npc.interact(stringConstants[7]);
        return true;
	}
}
