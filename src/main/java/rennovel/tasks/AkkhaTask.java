package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class AkkhaTask extends BaseTask
{
    protected static final int varbitId = 14440;
    protected static final int objectId = 45468;
    private static final int chestObjectId = 45486;
    private static final int boulderObjectId = 45489;
    private static final int[] npcIds = new int[] {11706, 11707};
    private static final int regionId = 14674;

    protected AkkhaTask(Client client, PluginContext pluginContext, TOAConfig config)
    {
        super(client, pluginContext, config);
    }

    @Override
    public int getRegionId()
    {
        return regionId;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox()
    {
        return null;
    }

    @Override
    public boolean isRoomDone()
    {
        return TileObjects.getNearest(boulderObjectId) != null;
    }

    @Override
    public boolean isRoomActive()
    {
        NPC akkha = NPCs.getNearest(npcIds);
        TileObject mirror = TileObjects.getNearest(chestObjectId);
        return (akkha != null && !akkha.isDead() && Reachable.isInteractable(akkha))
            || (mirror != null && Reachable.isInteractable(mirror));
    }

    @Override
    public boolean enterRoom()
    {
        if (Vars.getBit(varbitId) != 0 && !Inventory.isFull())
        {
            TileObject chest = TileObjects.getNearest(o -> o.getId() == objectId
                    && Reachable.isInteractable(o));
            if (chest == null)
            {
                return false;
            }
            chest.interact(strings[2]);
            return true;
        }

        TileObject obelisk = TileObjects.getNearest(strings[0]);
        if (obelisk != null)
        {
            obelisk.interact(strings[1]);
            return true;
        }

        return false;
    }

    @Override
    public boolean leaveRoom()
    {
        TileObject chest = TileObjects.getNearest(o -> o.getId() == objectId
                && Reachable.isInteractable(o));
        if (chest == null)
        {
            return false;
        }

        if (Vars.getBit(varbitId) == 0)
        {
            chest.interact(strings[3]);
            return true;
        }

        if (Inventory.isFull())
        {
            Item invItem = Inventory.getFirst(item -> item.hasAction(strings[9]));
            if (invItem != null)
            {
                invItem.interact(strings[4]);
                return true;
            }
        }
        else
        {
            // Highest-priced reachable ground item, skipping the excluded name
            TileItem tileItem = TileItems.getAll(Reachable::isInteractable).stream()
                .filter(item -> !item.getName().equals(strings[8]))
                .max(Comparator.comparingInt(o -> Prices.getItemPrice(o.getId())))
                .orElse(null);
            if (tileItem != null)
            {
                tileItem.interact(strings[5]);
                return true;
            }
        }

        TileObject obelisk = TileObjects.getNearest(strings[6]);
        if (obelisk != null)
        {
            obelisk.interact(strings[7]);
            return true;
        }
        return false;
    }

    private static String[] strings;

    static
    {
        initConstants();
        initStrings();
    }

    private static void initStrings()
    {
        strings = new String[constants[17]];
        strings[constants[2]] = decryptDes("", "");
        strings[constants[1]] = decryptXor("", "");
        strings[constants[6]] = decryptCipher("", "");
        strings[constants[7]] = decryptXor("", "");
        strings[constants[8]] = decryptDes("", "");
        strings[constants[9]] = decryptXor("", "");
        strings[constants[10]] = decryptXor("", "");
        strings[constants[11]] = decryptDes("", "");
        strings[constants[12]] = decryptXor("", "");
        strings[constants[13]] = decryptCipher("", "");
    }

    private static String decryptCipher(String hexCipherText, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[6], secretKey);
            byte[] bytes = Base64.getDecoder().decode(hexCipherText.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(bytes);
            return new String(plainText, StandardCharsets.UTF_8);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String hexCipherText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));

            byte[] truncatedKeyBytes = Arrays.copyOf(keyBytes, constants[12]);
            SecretKeySpec secretKey = new SecretKeySpec(truncatedKeyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[6], secretKey);
            byte[] bytes = Base64.getDecoder().decode(hexCipherText.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(bytes);
            return new String(plainText, StandardCharsets.UTF_8);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptXor(String hexCipherText, String object) {
        hexCipherText = new String(Base64.getDecoder().decode(hexCipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] key = object.toCharArray();
        int keyIndex = constants[2];
        for (char character : hexCipherText.toCharArray()) {
            result.append((char) (character ^ key[keyIndex++ % key.length]));
        }
        return String.valueOf(result);
    }

    private static int[] constants;

    private static void initConstants() {
        constants = new int[18];
        constants[0] = (-(0x24 ^ 1) & (~0x80 & 0x39f6));
        constants[1] = (" ".length());
        constants[2] = ((" ".length() & (" ".length() ^ -" ".length())));
        constants[3] = (~0x846 & 0xb9f7);
        constants[4] = (-(~0x2484 & 0x26d5) & (~0x800 & 0xbbfe));
        constants[5] = (-(32 + 61 - 62 + 120) & (~0x4001 & 0x78ff));
        constants[6] = ("  ".length());
        constants[7] = ("   ".length());
        constants[8] = (0x8e ^ 0x8a);
        constants[9] = (0x62 ^ 0x67);
        constants[10] = (173 + 147 - 174 + 50 ^ 79 + 141 - 163 + 137);
        constants[11] = ("  ".length() ^ (0x23 ^ 0x26));
        constants[12] = (0x35 ^ 0x3d);
        constants[13] = (113 + 71 - 69 + 59 ^ 151 + 129 - 277 + 164);
        constants[14] = (~0x4662 & 0xf7fe);
        constants[15] = (~0x4204 & 0x6fbe);
        constants[16] = (-(~0x570 & 0x1775) & (~0x40 & 0x3fff));
        constants[17] = (0x4c ^ 0x1a ^ (0xcb ^ 0x97));
    }
}
