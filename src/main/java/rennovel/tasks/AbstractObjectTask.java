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
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

public abstract class AbstractObjectTask extends BaseTask
{
    protected static final int REGION_ID = 15698;
    protected static final int NPC_ID = 11704;
    protected static final int[] ACTIVE_STATES = new int[] { 11700, 11701, 11702, 11703 };

    protected static final int ITEM_ID = 27295;
    private static final int MAX_ATTEMPTS = 200;

    // Names and actions, decoded once when the class loads
    private static String[] strings;

    static {
        initStrings();
    }

    @Override
    public int getRegionId()
    {
        return REGION_ID;
    }

    protected AbstractObjectTask(Client client, PluginContext gearManager, TOAConfig config) {
        super(client, gearManager, config);
    }

    @Override
    public boolean isRoomActive() {
        for (var state : ACTIVE_STATES) {
            if (getBossId() == state) {
                return true;
            }
        }

        return false;
    }


    @Override
    public boolean isRoomDone() {
        if (NPCs.getNearest(NPC_ID) != null || readSpecialBit() == MAX_ATTEMPTS) {
            return true;
        }
        return false;
    }

    @Override
    public boolean leaveRoom() {
        if (super.leaveRoom()) {
            return true;
        }

        var obj = TileObjects.getNearest(strings[2]);
        if (obj == null) {
            return false;
        }

        obj.interact(strings[3]);
        return true;
    }

    @Override
    public boolean enterRoom() {
        final TileObject obj = TileObjects.getAll(strings[0]).stream().max(Comparator.comparingInt(Locatable::getWorldY).thenComparing(Locatable::getWorldX)).orElse(null);
        if (obj == null) {
            return false;
        }
        obj.interact(strings[1]);
        return true;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.mageGearAkkha();
    }

    private static String decryptDes(final String ciphertext, String key)
    {
        try
        {
            final SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(final String encrypted, String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(final String toDecode, final String key) {
        final String decoded = new String(Base64.getDecoder().decode(toDecode.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        final StringBuilder output = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIdx = 0;

        for (char c : decoded.toCharArray()) {
            output.append((char) (c ^ keyArray[keyIdx++ % keyArray.length]));
        }

        return String.valueOf(output);
    }

    private static void initStrings() {
        strings = new String[4];
        strings[0] = decryptDes("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptAes("", "");
    }
}
