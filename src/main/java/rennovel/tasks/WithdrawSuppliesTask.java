package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(
        name = "Withdrawing supplies", priority = 5000, blocking = true
)
public class WithdrawSuppliesTask extends AbstractTOATask {

    private final InventoryTracker tracker;
    private static String[] strings;
    private static int[] constants;

    private static void initConstants() {
        constants = new int[9];
        constants[0] = " ".length();
        constants[1] = (0x17 ^ 6) & ~(0xb3 ^ 0xa2);
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 0xa ^ 0x50 ^ (0x33 ^ 0x6d);
        constants[5] = 0x6a ^ 0x6f;
        constants[6] = 3 ^ 0x44 ^ (0xc8 ^ 0x89);
        constants[7] = 0x7e ^ 0x45 ^ (0x8c ^ 0xb0);
        constants[8] = 0x6b ^ 0x12 ^ (0x31 ^ 0x40);
    }

    // Decodes a Base64 ciphertext with a key taken from the hashed password.
    private static String decodeCipher(String encoded, String password) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    // Decodes Base64, then XORs each character with the repeating key.
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] chars;
        int length = (chars = encoded.toCharArray()).length;

        for(int i = constants[1]; isLess(i, length); ++i) {
            char c = chars[i];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(builder);
    }

    private static void initStrings() {
        strings = new String[constants[8]];
        strings[constants[1]] = decodeCipher("", "");
        strings[constants[0]] = decodeCipher("", "");
        strings[constants[2]] = decodeXor("", "");
        strings[constants[3]] = decodeXor("", "");
        strings[constants[4]] = decodeCipher("", "");
        strings[constants[5]] = decodeCipher("", "");
        strings[constants[6]] = decodeCipher("", "");
        strings[constants[7]] = decodeXor("", "");
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isTrue(int value) {
        return value != 0;
    }

    private static boolean isFalse(int value) {
        return value == 0;
    }

    public boolean run() {
        Item herb = Inventory.getFirst(new String[]{strings[constants[1]]});
        if (isNull(herb)) {
            return constants[1] != 0;
        } else if (isTrue(this.tracker.getItemCounts().isEmpty() ? 1 : 0)) {
            herb.interact(new String[]{strings[constants[0]]});
            return constants[0] != 0;
        } else if (isTrue(this.withdrawPotion(Consumable.SMELLING_SALTS) ? 1 : 0)) {
            return constants[0] != 0;
        } else {
            if (isFalse(this.isInWardensRoom() ? 1 : 0)) {
                return constants[1] != 0;
            } else {
                if (isTrue(Inventory.isFull() ? 1 : 0) && isFalse(Inventory.contains((p) -> {
                    return Consumable.LIQUID_ADRENALINE.matches(p.getId());
                }) ? 1 : 0)) {
                    this.interactCheapestMatching((p) -> {
                        return !(isFalse(p.getName().toLowerCase().contains(strings[constants[5]]) ? 1 : 0) && isFalse(p.getName().toLowerCase().contains(strings[constants[6]]) ? 1 : 0) && (isTrue(p.getName().toLowerCase().contains(strings[constants[7]]) ? 1 : 0) ? 1 : 0) == 0);
                    });
                }

                if (isTrue(this.isInWardensRoom() ? 1 : 0) && isGreater(Inventory.getFreeSlots(), constants[0]) && isTrue(Prayers.anyActive() ? 1 : 0)) {
                    herb.interact(new String[]{strings[constants[2]]});
                }

                if (isTrue(this.withdrawPotion(Consumable.LIQUID_ADRENALINE) ? 1 : 0)) {
                    return constants[0] != 0;
                } else if (isTrue(this.withdrawPotion(Consumable.AMBROSIA) ? 1 : 0)) {
                    return constants[0] != 0;
                } else if (isTrue(this.withdrawPotion(Consumable.NECTAR) ? 1 : 0)) {
                    return constants[0] != 0;
                } else if (isTrue(this.withdrawPotion(Consumable.SILK_DRESSING) ? 1 : 0)) {
                    return constants[0] != 0;
                } else {
                    return isTrue(this.withdrawPotion(Consumable.TEARS_OF_ELIDINIS) ? 1 : 0) ? constants[0] != 0 : constants[1] != 0;
                }
            }
        }
    }

    private boolean withdrawPotion(Consumable potion) {
        Item herb = Inventory.getFirst(new String[]{strings[constants[3]]});
        if (isNull(herb)) {
            return constants[1] != 0;
        } else {
            int max = this.tracker.getItemCounts().getOrDefault(potion, constants[1]);
            if (isNotPositive(max)) {
                return constants[1] != 0;
            } else if (isNull(Inventory.getFirst((p) -> {
                return potion.getItemIds().contains(p.getId());
            }))) {
                if (isTrue(Inventory.isFull() ? 1 : 0)) {
                    return constants[1] != 0;
                } else if (isPositive(this.getBossId())) {
                    return constants[1] != 0;
                } else {
                    if (isTrue(this.tracker.isInventoryVisible() ? 1 : 0)) {
                        this.tracker.withdrawItem(potion);
                    } else {
                        herb.interact(new String[]{strings[constants[4]]});
                    }

                    return constants[0] != 0;
                }
            } else {
                return constants[1] != 0;
            }
        }
    }

    static {
        initConstants();
        initStrings();
    }

    private static boolean isNotPositive(int x) {
        return x <= 0;
    }

    private static boolean isPositive(int x) {
        return x > 0;
    }

    @Inject
    protected WithdrawSuppliesTask(Client client, InventoryTracker tracker) {
        super(client);
        this.tracker = tracker;
    }
}
