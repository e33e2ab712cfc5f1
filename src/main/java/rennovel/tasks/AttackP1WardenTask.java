package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Attacking p1 warden", priority = 10)
public class AttackP1WardenTask extends WardenTask {
    private static int[] constants;
    private static String[] strings;
    @Inject
    private MoveToSafespotTask safespotTask;

    static {
        initConstants();
        initStrings();
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static boolean notEquals(int i, int i1) {
        return i != i1;
    }

    @Inject
    protected AttackP1WardenTask(Client client, PluginContext context, TOAConfig config) {
        super(client, context, config);
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        NPC setupWarden = NPCs.getNearest(strings[constants[3]]);
        if (isNull(setupWarden)) {
            return config.mageP2Warden();
        }

        int wardenId = setupWarden.getId();
        if (notEquals(wardenId, constants[4]) && !isEqual(wardenId, constants[5])) {
            if (notEquals(wardenId, constants[6]) && !isEqual(wardenId, constants[7])) {
                return config.mageP2Warden();
            }

            return config.mageP2Warden();
        }

        return config.rangedP2Warden();
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = (0x35 ^ 0x34) & ~(0x2F ^ 0x3E);
        constants[1] = 0x50 ^ 0x51;
        constants[2] = 0x54 ^ 0xa ^ (0xf2 ^ 0xb0);
        constants[3] = (19 ^ 17) & ~(65 ^ 77);
        constants[4] = -(0x87 ^ 0x96) & (~0x200 & 0x2ffd);
        constants[5] = -(~0x2548 & 0x754e) & (~0x210 & 0x7fff);
        constants[6] = -(0xd3 ^ 0xc7) & (~0 & 0x2dff);
        constants[7] = -(~0x1130 & 0x1337) & (~0x5000 & 0x7fef);
        constants[8] = "   ".length();
        constants[9] = 0xce ^ 0xc6;
    }

    private static void initStrings() {
        strings = new String[constants[8]];
        strings[constants[0]] = decryptDes("JV2AYYdRQbY=", "ylocL");
        strings[constants[1]] = decryptBlowfish("Zfd2PiAJKqk=", "slBUn");
        strings[constants[3]] = decryptBlowfish("OI57iX6EcIAvcpZlZ1/3/tm4GHdp1Sne", "UsfkV");
    }

    // Decodes a string constant with a DES key taken from the MD5 of the given key.
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a string constant with a Blowfish key taken from the MD5 of the given key.
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(constants[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        NPC warden = getNearestWarden();
        if (isNull(warden)) {
            return false;
        }

        if (isZero(warden.hasAction(strings[constants[0]]) ? 1 : 0)) {
            return false;
        }

        prepareInteraction();
        safespotTask.sleep(constants[2]);
        warden.interact(strings[constants[1]]);
        return true;
    }
}
