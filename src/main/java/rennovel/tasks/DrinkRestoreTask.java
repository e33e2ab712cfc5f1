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
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Drinking restore", priority = 85)
public class DrinkRestoreTask extends AbstractTOATask {
    private final InventoryTracker tracker;

    @Inject
    protected DrinkRestoreTask(Client client, InventoryTracker tracker) {
        super(client);
        this.tracker = tracker;
    }

    @Override
    public boolean run() {
        Skill[] statsWithAttackWeakness = {Skill.STRENGTH, Skill.MAGIC, Skill.RANGED};

        int preferSpecialRestore = Skills.getBoostedLevel(Skill.PRAYER) <= 20 ? 1 : 0;
        for (Skill stat : statsWithAttackWeakness) {
            if (client.getBoostedSkillLevel(stat) < client.getRealSkillLevel(stat)) {
                preferSpecialRestore = 1;
                break;
            }
        }

        if (preferSpecialRestore == 0) {
            return false;
        }

        if (getBossId() <= 0) {
            NPC captain = NPCs.getNearest(n -> n.hasAction(DECODED_STRINGS[3]));
            if (captain == null) {
                return false;
            }
        }

        if (getBossId() > 0 && readSpecialBit() <= 0) {
            return false;
        }

        if (Vars.getBit(14344) > 0) {
            return false;
        }
        Item restore = Inventory.getFirst(i -> Consumable.TEARS_OF_ELIDINIS.matches(i.getId())
                || i.getName().contains(DECODED_STRINGS[1])
                || i.getName().contains(DECODED_STRINGS[2])
        );
        if (restore == null || !tracker.isReadyToAct()) {
            return false;
        }
        restore.interact(DECODED_STRINGS[0]);
        tracker.updateDrinkTick();
        return true;
    }

    private static String[] DECODED_STRINGS;

    static {
        initStrings();
    }

    private static void initStrings() {
        DECODED_STRINGS = new String[4];
        DECODED_STRINGS[0] = decodeXor("", "");
        DECODED_STRINGS[1] = decodeXor("", "");
        DECODED_STRINGS[2] = decryptDes("", "");
        DECODED_STRINGS[3] = decodeXor("", "");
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
