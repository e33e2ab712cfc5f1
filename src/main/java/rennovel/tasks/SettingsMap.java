package rennovel.tasks;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SettingsMap {

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    void setValue(String key, Object value) {
        if (isNotNull(value)) {
            values.put(key, value);
        }
    }

    private String copyString(String s) {
        return "" + s + "";
    }

    @Override
    public String toString() {
        StringBuilder mapStringBuilder = new StringBuilder();
        Set<Map.Entry<String, Object>> entries = values.entrySet();

        mapStringBuilder.append(stringConstants[0]);

        int entryIndex = 0;

        for (Map.Entry<String, Object> entry : entries) {
            Object value = entry.getValue();

            mapStringBuilder.append(copyString(entry.getKey())).append(stringConstants[1]);

            if (isNonZero(value instanceof String ? 1 : 0)) {
                mapStringBuilder.append(copyString(String.valueOf(value)));
            } else if (isNonZero(value instanceof Integer ? 1 : 0)) {
                mapStringBuilder.append(Integer.valueOf(String.valueOf(value)));
            } else if (isNonZero(value instanceof Boolean ? 1 : 0)) {
                mapStringBuilder.append(value);
            } else if (isNonZero(value instanceof SettingsMap ? 1 : 0)) {
                mapStringBuilder.append(value.toString());
            } else if (isNonZero(value.getClass().isArray() ? 1 : 0)) {
                mapStringBuilder.append(stringConstants[2]);

                int length = Array.getLength(value);

                for (int i = 0; isLess(i, length); i++) {
                    mapStringBuilder.append(Array.get(value, i).toString()).append(notEquals(i, length - 1) ? stringConstants[3] : stringConstants[4]);
                }

                mapStringBuilder.append(stringConstants[5]);
            }

            mapStringBuilder.append(isEqual(++entryIndex, entries.size()) ? stringConstants[6] : stringConstants[7]);
        }

        return String.valueOf(mapStringBuilder);
    }

    private static String[] stringConstants;

    private static int[] intConstants;

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isNonZero(int a) {
        return a != 0;
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    private static boolean notEquals(int a, int b) {
        return a != b;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[9];

        intConstants[0] = (0xe6 ^ 0xbb) & ~(0x4f ^  0x12);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 59 + 138 - 107 + 77 ^ 20 + 40 - 23 + 126;
        intConstants[5] = 0x16 ^  0x13;
        intConstants[6] = 132 + 19 - -33 + 2 ^ 5 + 117 - -42 + 24;
        intConstants[7] = 32 + 137 - 82 + 71 ^ 111 + 120 - 145 + 67;
        intConstants[8] = 0x5b ^  0x53;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[8]];

        stringConstants[intConstants[0]] = xorDecode("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[3]] = xorDecode("", "");
        stringConstants[intConstants[4]] = xorDecode("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");
        stringConstants[intConstants[7]] = decryptDes("", "");
    }

    private static String xorDecode(String cipherText, String key) {
        cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder decipherText = new StringBuilder();
        char[] k = key.toCharArray();

        for (int i2 = intConstants[0], j = intConstants[0], n = cipherText.toCharArray().length; isLess(i2, n); i2++) {
            char cc = cipherText.toCharArray()[i2];

            decipherText.append((char) (cc ^ k[j++ % k.length]));
        }

        return String.valueOf(decipherText);
    }

    private static String decryptDes(String cipherText, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
