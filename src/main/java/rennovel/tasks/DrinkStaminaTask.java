package rennovel.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking stamina", priority = 100)
public class DrinkStaminaTask extends AbstractTOATask {

    @Inject
    protected DrinkStaminaTask(Client client) {
        super(client);
    }

    @Override
    public boolean run() {
        if (Movement.isStaminaBoosted()) return false;

        if (Vars.getBit(14344) > 0) return false;

        Item stamItem = Inventory.getFirst(i -> i.getName().startsWith(DECODED_STRINGS[1]));
        if (stamItem == null) return false;

        if (Movement.getRunEnergy() > 10) return false;

        stamItem.interact(DECODED_STRINGS[0]);
        return true;
    }

    private static String[] DECODED_STRINGS;

    static {
        initStrings();
    }

    private static void initStrings() {
        DECODED_STRINGS = new String[2];
        DECODED_STRINGS[0] = decodeXor("", "");
        DECODED_STRINGS[1] = decryptDes("", "");
    }

    // Decrypts a Base64 DES ciphertext with a key taken from the digest of the password.
    private static String decryptDes(String result, String password) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("");
            byte[] digestOfPassword = md.digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] keyBytes = Arrays.copyOf(digestOfPassword, 8);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(result.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    // Decodes a Base64 string and XORs it with the repeating key.
    private static String decodeXor(String inputString, String key) {
        inputString = new String(Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder outputString = new StringBuilder();
        char[] keyCharacters = key.toCharArray();
        int i = 0;
        for (char inputCharacter : inputString.toCharArray()) {
            outputString.append((char) (inputCharacter ^ keyCharacters[i % keyCharacters.length]));
            i++;
        }
        return String.valueOf(outputString);
    }
}
