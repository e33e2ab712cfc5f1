package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

@TaskDesc(name = "Swapping for obelisk", register = true)
public class ObeliskSwapTask extends AbstractRoomTask {
    private static String[] strings;
    private static int[] ints;

    @Override
    public boolean isActive() {
        return this.config.obeliskGear().isSelected();
    }

    @Override
    public int[] getTargetIds(String enemy) {
        if (isNonZero(enemy.contains(strings[ints[0]]) ? 1 : 0)) {
            return getEquipmentIds(this.config.obeliskGear());
        }
        return new int[ints[0]];
    }

    static {
        initIntTable();
        initStringTable();
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static void initIntTable() {
        ints = new int[2];
        ints[0] = (0xE3 ^ 0xA5 ^ (0xC9 ^ 0x8B)) & (0xF0 ^ 0x9B ^ (0x2B ^ 0x44) ^ -" ".length());
        ints[1] = " ".length();
    }

    @Inject
    public ObeliskSwapTask(TOAConfig config, ExecutorService service) {
        super(config, service);
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[0];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = ints[0];
        while (isLess(i, length)) {
            char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ((0x1F ^ 0x1B) < "  ".length()) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    private static void initStringTable() {
        strings = new String[ints[1]];
        strings[ints[0]] = ObeliskSwapTask.decodeString("", "");
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }
}
