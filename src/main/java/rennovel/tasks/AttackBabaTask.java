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
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Attacking baba")
public class AttackBabaTask extends AbstractToaTask
{
    static {
        initIntConstants();
        initStringConstants();
    }

    private static String decryptString(String input, String key) {
        try {
            SecretKeySpec sessionkey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[4], sessionkey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static boolean intEquals(int a, int b) {
        return a == b;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decryptString("", "");
    }

    @Inject
    protected AttackBabaTask(Client client, PluginContext ctx, TOAConfig configSetups) {
        super(client, ctx, configSetups);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static void initIntConstants() {
        intConstants = new int[6];
        intConstants[0] = (0x7E ^ 0x6F) & ~(0x23 ^ 0x32);
        intConstants[1] = -(~0x3B02 & 0x7BF6) & (~0x1108 & 0x7FFF);
        intConstants[2] = " ".length();
        intConstants[3] = 0x60 ^ 0x23 ^ (0xF9 ^ 0xBE);
        intConstants[4] = "  ".length();
        intConstants[5] = 0x4A ^ 0x42;
    }

    private static String decryptDes(String input, String shared_key) {
        try {
            SecretKeySpec sessionkey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(shared_key.getBytes(StandardCharsets.UTF_8)), intConstants[5]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[4], sessionkey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    @Override
    public boolean step()
    {
        if (isNonZero(config.redX()? 1 : 0)) return intConstants[0] != 0;

        NPC npc = findNearestNpc();
        if (isNull(npc)) return intConstants[0] != 0;
        if (intEquals(npc.getId(), intConstants[1])) return intConstants[0] != 0;

        if (isNotNull(NPCs.getNearest(n -> {
            int distanceCheck;
            if (isNonZero(n.getName().equals(stringConstants[intConstants[2]])? 1 : 0) && isLessThan(n.distanceTo(Players.getLocal()), intConstants[3])) {
                distanceCheck = intConstants[2];
                "".length();
                if (-"  ".length() >= 0) return ((0xAE ^ 0x8E) & ~(0x60 ^ 0x40) & 1) != 0;
            } else {
                distanceCheck = intConstants[0];
            }
            return (distanceCheck & 1) != 0;
        }))) return intConstants[0] != 0;

        prepareAttack(npc, intConstants[2] != 0);
        "".length();
        npc.interact(stringConstants[intConstants[0]]);
        return intConstants[2] != 0;
    }

    private static int[] intConstants;

    private static String[] stringConstants;

}
