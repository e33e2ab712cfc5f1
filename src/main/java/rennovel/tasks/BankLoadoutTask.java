package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.TileObject;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;

@TaskDesc(name = "Banking to go back in", priority = 10, blocking = true)
public class BankLoadoutTask extends ToaTask {
    private static String[] strings;
    private static int[] constants;

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    static {
        initConstants();
        initStrings();
    }

    // Decrypts a Base64 DES payload with a key taken from the digest of the given key string
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").
                    digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    // Decodes a Base64 payload and XORs it with the repeating key
    private static String xorDecode(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder stringBuilder = new StringBuilder();
        char[] char_keys = key.toCharArray();
        int i = constants[0];
        char[] chars = data.toCharArray();
        int length = chars.length;
        int index = constants[0];
        while (lessThan(index, length)) {
            char c = chars[index];
            stringBuilder.append((char) (c ^ char_keys[i % char_keys.length]));
            i++;
            index++;
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    // Decrypts a Base64 payload with the full digest of the given key string as the key
    private static String decrypt(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").
                    digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[0]] = xorDecode("", "");
        strings[constants[1]] = decryptDes("", "");
        strings[constants[2]] = decrypt("", "");
        strings[constants[3]] = decryptDes("", "");
        strings[constants[5]] = decrypt("", "");
    }

    @Inject
    protected BankLoadoutTask(Client client, TOAConfig config) {
        super(client, config);
    }

    @Override
    public boolean step() {
        BankLoadout bankLoadout = config.loadout().selected(BankLoadout.class);

        if (isZero(bankLoadout.needsToBank() ? 1 : 0)) {
            Log.info(strings[constants[0]]);
            return constants[0] != 0;
        }
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
            Log.info(strings[constants[1]]);
            return constants[0] != 0;
        }

        if (isZero(Bank.isOpen() ? 1 : 0)) {
            TileObject bankTileObject = TileObjects.getNearest(strings[constants[2]]);

            if (isNull(bankTileObject)) {
                return constants[0] != 0;
            }

            bankTileObject.interact(strings[constants[3]]);
            return constants[1] != 0;
        }

        if (isZero(BankLoadouts.withdrawWithRetries(bankLoadout, constants[4]).booleanValue() ? 1 : 0)) {
            Log.info(strings[constants[5]]);
            return constants[0] != 0;
        }

        return constants[1] != 0;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 5;
        constants[5] = 4;
        constants[6] = 8;
    }
}
