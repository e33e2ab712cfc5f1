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
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Eating Food", priority = 250)
public class EatFoodTask extends AbstractTOATask {
    private static final String[] strings;
    private static int[] numbers;

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Decodes an embedded string by XOR-ing its Base64 content with the password characters.
    private static String decryptXor(String input, final String password) {
        final StringBuilder builder = new StringBuilder();
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final char[] passChar = password.toCharArray();
        int keyIndex = EatFoodTask.numbers[0];
        final char[] array = input.toCharArray();
        int i = EatFoodTask.numbers[0];
        while (isLess(i, array.length)) {
            final char c = array[i];
            builder.append((char)(c ^ passChar[keyIndex % passChar.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(builder);
    }

    static {
        initNumbers();
    }

    private final SquireRennoVel rennoVel;
    private final InventoryTracker tracker;

    private static void initNumbers() {
        numbers = new int[4];
        EatFoodTask.numbers[0] = (0xBF ^ 0x90 ^ (0xFC ^ 0x96)) & (0x49 ^ 0x38 ^ (0x8B ^ 0xAD) ^ -" ".length());
        EatFoodTask.numbers[1] = " ".length();
        EatFoodTask.numbers[2] = " ".length() << " ".length();
        EatFoodTask.numbers[3] = 146 + 45 - 140 + 117 ^ 18 + 109 - 92 + 125;
    }

    @Override
    public boolean run() {
        if (isNonZero(this.rennoVel.isSpecialPending() ? 1 : 0)) {
            return EatFoodTask.numbers[0] != 0;
        }
        if (isZero(this.client.isInInstancedRegion() ? 1 : 0)) {
            return EatFoodTask.numbers[0] != 0;
        }
        if (isZero(this.tracker.isIdle() ? 1 : 0) || isZero(this.tracker.isLowHealth() ? 1 : 0)) {
            return EatFoodTask.numbers[0] != 0;
        }
        final Item food = Inventory.getFirst(item -> {
            final String action = EatFoodTask.strings[EatFoodTask.numbers[1]];
            return item.hasAction(given -> action.equals(given));
        });
        if (isNotNull(food)) {
            this.tracker.updateActionTick();
            food.interact(EatFoodTask.strings[EatFoodTask.numbers[0]]);
            return EatFoodTask.numbers[1] != 0;
        }
        return EatFoodTask.numbers[0] != 0;
    }

    // Decodes an embedded string with DES, using the first bytes of the password digest as key.
    private static String decryptDes(final String input, final String password) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), EatFoodTask.numbers[3]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(EatFoodTask.numbers[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Inject
    protected EatFoodTask(final Client client, final InventoryTracker tracker, final SquireRennoVel rennoVel) {
        super(client);
        this.tracker = tracker;
        this.rennoVel = rennoVel;
    }

    static {
        strings = new String[EatFoodTask.numbers[2]];
        EatFoodTask.strings[EatFoodTask.numbers[0]] = decryptXor("", "");
        EatFoodTask.strings[EatFoodTask.numbers[1]] = decryptDes("", "");
    }
}
