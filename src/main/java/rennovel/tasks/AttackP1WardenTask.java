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
    private static int[] MP;
    private static String[] MS;
    @Inject
    private MoveToSafespotTask safespotTask;

    static {
        MR();
        MSR();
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
        NPC setupWarden = NPCs.getNearest(MS[MP[3]]);
        if (isNull(setupWarden)) {
            return config.mageP2Warden();
        }

        int wardenId = setupWarden.getId();
        if (notEquals(wardenId, MP[4]) && !isEqual(wardenId, MP[5])) {
            if (notEquals(wardenId, MP[6]) && !isEqual(wardenId, MP[7])) {
                return config.mageP2Warden();
            }

            return config.mageP2Warden();
        }

        return config.rangedP2Warden();
    }

    private static void MR() {
        MP = new int[10];
        MP[0] = (0x35 ^ 0x34) & ~(0x2F ^ 0x3E);
        MP[1] = 0x50 ^ 0x51;
        MP[2] = 0x54 ^ 0xa ^ (0xf2 ^ 0xb0);
        MP[3] = (19 ^ 17) & ~(65 ^ 77);
        MP[4] = -(0x87 ^ 0x96) & (~0x200 & 0x2ffd);
        MP[5] = -(~0x2548 & 0x754e) & (~0x210 & 0x7fff);
        MP[6] = -(0xd3 ^ 0xc7) & (~0 & 0x2dff);
        MP[7] = -(~0x1130 & 0x1337) & (~0x5000 & 0x7fef);
        MP[8] = "   ".length();
        MP[9] = 0xce ^ 0xc6;
    }

    private static void MSR() {
        MS = new String[MP[8]];
        MS[MP[0]] = MSR1("JV2AYYdRQbY=", "ylocL");
        MS[MP[1]] = MSR2("Zfd2PiAJKqk=", "slBUn");
        MS[MP[3]] = MSR2("OI57iX6EcIAvcpZlZ1/3/tm4GHdp1Sne", "UsfkV");
    }

    // Decodes a string constant with a DES key taken from the MD5 of the given key.
    private static String MSR1(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), MP[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(MP[3], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Decodes a string constant with a Blowfish key taken from the MD5 of the given key.
    private static String MSR2(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(MP[3], secretKeySpec);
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

        if (isZero(warden.hasAction(MS[MP[0]]) ? 1 : 0)) {
            return false;
        }

        prepareInteraction();
        safespotTask.sleep(MP[2]);
        warden.interact(MS[MP[1]]);
        return true;
    }
}
