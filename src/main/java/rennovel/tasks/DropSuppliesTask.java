package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Dropping unnecessary supplies", priority = 10)
public class DropSuppliesTask extends AbstractTOATask {
    private static int[] numbers;
    private static String[] strings;

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    static {
        initNumbers();
        initStrings();
    }

    private final InventoryTracker tracker;

    // Decodes an embedded string with a key derived from the password digest.
    private static String decrypt(final String input, final String password) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(DropSuppliesTask.numbers[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes an embedded string with DES, using the first bytes of the password digest as key.
    private static String decryptDes(final String input, final String password) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), DropSuppliesTask.numbers[8]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(DropSuppliesTask.numbers[1], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        if (isZero(this.isInWardensRoom() ? 1 : 0) || isNotPositive(getBossId())) {
            return DropSuppliesTask.numbers[0] != 0;
        }
        if (isGreater(Inventory.getFreeSlots(), DropSuppliesTask.numbers[1])) {
            return DropSuppliesTask.numbers[0] != 0;
        }
        if (isNonZero(Inventory.contains(item -> item.getName().toLowerCase().contains(
                DropSuppliesTask.strings[DropSuppliesTask.numbers[7]])) ? 1 : 0)) {
            Inventory.getFirst(item -> item.getName().toLowerCase().contains(
                    DropSuppliesTask.strings[DropSuppliesTask.numbers[6]])).interact(DropSuppliesTask.strings[DropSuppliesTask.numbers[0]]);
            return DropSuppliesTask.numbers[2] != 0;
        }
        final CombatStyle[] values = CombatStyle.values();
        final int length = values.length;
        for (int i = 0; isLess(i, length); ++i) {
            final CombatStyle combatStyle = values[i];
            final Item potion = Inventory.getFirst(item -> item.getName().toLowerCase().contains(combatStyle.getItemName().toLowerCase()));
            if (isNotNull(potion)) {
                potion.interact(DropSuppliesTask.strings[DropSuppliesTask.numbers[2]]);
                return DropSuppliesTask.numbers[2] != 0;
            }
        }
        final Item tears = Inventory.getFirst(item -> Consumable.TEARS_OF_ELIDINIS.matches(item.getId()));
        if (isPositive(this.tracker.getItemCounts().getOrDefault(Consumable.AMBROSIA, DropSuppliesTask.numbers[0])) && isNotNull(tears) && isNonZero(this.isNpcAnimating() ? 1 : 0) && isZero(Inventory.contains(item -> Consumable.AMBROSIA.matches(item.getId()))
                ? 1 : 0)) {
            String name;
            if (isLess(Prayers.getPoints(), Skills.getLevel(Skill.PRAYER))) {
                name = DropSuppliesTask.strings[DropSuppliesTask.numbers[1]];
            }
            else {
                name = DropSuppliesTask.strings[DropSuppliesTask.numbers[3]];
            }
            tears.interact(name);
            sleep(DropSuppliesTask.numbers[4]);
            return DropSuppliesTask.numbers[2] != 0;
        }
        final Item nectar = Inventory.getFirst(item -> Consumable.NECTAR.matches(item.getId()));
        if (!isPositive(this.tracker.getItemCounts().getOrDefault(Consumable.AMBROSIA, DropSuppliesTask.numbers[0])) || !isNonZero(this.isNpcAnimating() ? 1 : 0) || !isZero(Inventory.contains(item -> Consumable.AMBROSIA.matches(item.getId()))
                ? 1 : 0)) {
            return DropSuppliesTask.numbers[0] != 0;
        }
        if (isNull(nectar)) {
            return DropSuppliesTask.numbers[0] != 0;
        }
        String name;
        if (isPositive(Combat.getMissingHealth())) {
            name = DropSuppliesTask.strings[DropSuppliesTask.numbers[4]];
        }
        else {
            name = DropSuppliesTask.strings[DropSuppliesTask.numbers[5]];
        }
        nectar.interact(name);
        sleep(DropSuppliesTask.numbers[4]);
        return DropSuppliesTask.numbers[2] != 0;
    }

    private static void initNumbers() {
        DropSuppliesTask.numbers = new int[9];

        DropSuppliesTask.numbers[0] = (0x62 ^ 0x7f) & ~(0x5a ^ 0x47);

        DropSuppliesTask.numbers[1] = " ".length() << " ".length();

        DropSuppliesTask.numbers[2] = " ".length();

        DropSuppliesTask.numbers[3] = "   ".length();

        DropSuppliesTask.numbers[4] = 109 + 41 - 85 + 70 ^ 127 + 54 - 56 + 6;

        DropSuppliesTask.numbers[5] = 0x7f ^ 0x40 ^ (0x84 ^ 0xbe);

        DropSuppliesTask.numbers[6] = 22 + 129 - 46 + 34 ^ 54 + 102 - 81 + 66;

        DropSuppliesTask.numbers[7] = 0xc2 ^ 0xc5;

        DropSuppliesTask.numbers[8] = 0x28 ^ 0x1c ^ (0xff ^ 0xc3);
    }

    private static void initStrings() {
        DropSuppliesTask.strings = new String[DropSuppliesTask.numbers[8]];
        DropSuppliesTask.strings[DropSuppliesTask.numbers[0]] = decrypt("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[2]] = decryptXor("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[1]] = decryptXor("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[3]] = decrypt("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[4]] = decryptDes("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[5]] = decrypt("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[6]] = decryptXor("", "");
        DropSuppliesTask.strings[DropSuppliesTask.numbers[7]] = decryptXor("", "");
    }

    // Decodes an embedded string by XOR-ing its Base64 content with the password characters.
    private static String decryptXor(String input, final String password) {
        final StringBuilder builder = new StringBuilder();
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final char[] passChar = password.toCharArray();
        int keyIndex = DropSuppliesTask.numbers[0];
        final char[] array = input.toCharArray();
        int i = DropSuppliesTask.numbers[0];
        while (isLess(i, array.length)) {
            final char c = array[i];
            builder.append((char)(c ^ passChar[keyIndex % passChar.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(builder);
    }

    @Inject
    protected DropSuppliesTask(final Client client, final InventoryTracker tracker) {
        super(client);
        this.tracker = tracker;
    }
}
