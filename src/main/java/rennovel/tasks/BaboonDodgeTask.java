package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging volatile baboon", priority = 100,
        blocking = true)
public class BaboonDodgeTask extends AbstractToaTask2 {

    private static String[] strings;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStrings();
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = " ".length();
        intConstants[1] = " ".length() & ~" ".length();
        intConstants[2] = -" ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0x70 ^ 8 ^ (0xd7 ^ 0xaa);
        intConstants[5] = "  ".length();
        intConstants[6] = 0x24 ^ 0x2c;
    }

    @Inject
    protected BaboonDodgeTask(Client client, PluginContext gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    private static boolean isGreaterThan(int i, int i1) {
        return i > i1;
    }

    private static void initStrings() {
        strings = new String[intConstants[3]];
        strings[intConstants[1]] = decryptDes("", "");
        strings[intConstants[0]] = decryptXor("", "");
        strings[intConstants[5]] = decryptDes("", "");
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    private static String decryptDes(String encrypted, String key) {
        try {

            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("")
                                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                            intConstants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.meleeGearAkkha();
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static boolean isNotEqual(int i, int i1) {
        return i != i1;
    }

    @Override
    public boolean executeFallback() {
        String[] ss = new String[intConstants[0]];
        ss[intConstants[1]] = strings[intConstants[1]];
        NPC nearest = NPCs.getNearest(ss);
        if (isNull(nearest)) {
            return intConstants[1] != 0;
        }

        if (isEqual(nearest.getAnimation(), intConstants[2])) {
            return intConstants[1] != 0;
        }

        WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        if (isGreaterThan(worldLocation.distanceTo(nearest), intConstants[3])) {
            return intConstants[1] != 0;
        }

        // Closest walkable, free tile around the player that no animating NPC is near
        WorldPoint point =
                worldLocation.toWorldArea().offset(intConstants[4]).toWorldPointList().stream()
                        .filter(
                                point1 -> {
                                    String[] ss1 = new String[intConstants[0]];
                                    ss1[intConstants[1]] = strings[intConstants[5]];
                                    return NPCs.getAll(ss1).stream()
                                            .filter(
                                                    (npc) -> {
                                                        int i;
                                                        if (isNotEqual(npc.getAnimation(), intConstants[2])) {
                                                            i = intConstants[0];
                                                            "".length();
                                                            if (" ".length()
                                                                    < ((0x52 ^ 0x18) & ~(0xd ^ 0x47))) {
                                                                return ((0x4d ^ 0x45) & ~(0x51 ^ 0x59) & 1) != 0;
                                                            }
                                                        } else {
                                                            i = intConstants[1];
                                                        }

                                                        return (i & 1) != 0;
                                                    })
                                            .noneMatch(
                                                    npc -> {
                                                        int i;
                                                        if (isLessOrEqual(npc.getWorldLocation().distanceTo(point1),
                                                                intConstants[5])) {
                                                            i = intConstants[0];
                                                            "".length();
                                                            if (-" ".length() > 0) {
                                                                return (("   ".length()
                                                                        ^ (0x2a ^ 0x71))
                                                                        & (50 + 63 - -19 + 102
                                                                        ^ 70 + 118 - 69 + 59
                                                                        ^ -" ".length())
                                                                        & 1) != 0;
                                                            }
                                                        } else {
                                                            i = intConstants[1];
                                                        }

                                                        return (i & 1) != 0;
                                                    });
                                })
                        .filter(
                                point1 -> {
                                    int i;
                                    if (isZero(hasObjectAt(point1) ? 1 : 0)) {
                                        i = intConstants[0];
                                        "".length();
                                        if ((0x92 ^ 0xb8 ^ (0x8b ^ 0xa4)) <= 0) {
                                            return ((0x7f ^ 0x4b ^ 75 + 83 - 92 + 61) & (0x30 ^ 0x27 ^ (0x58 ^ 4) ^ -" ".length()) & 1) != 0;
                                        }
                                    } else {
                                        i = intConstants[1];
                                    }

                                    return (i & 1) != 0;
                                })
                        .filter(Reachable::isWalkable)
                        .min(Comparator.comparingInt((point1) -> point1.distanceTo(worldLocation)))
                        .orElse(null);
        if (isNull(point)) {
            Log.info(strings[intConstants[0]]);
            return intConstants[1] != 0;
        } else {
            walkToPoint(point);
            return intConstants[0] != 0;
        }
    }

    private static boolean isLessOrEqual(int i, int i1) {
        return i <= i1;
    }

    private static String decryptXor(String encoded, String key) {
        encoded =
                new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] cs = encoded.toCharArray();
        int length = cs.length;
        int i = intConstants[1];

        while (isLessThan(i, length)) {
            char c = cs[i];
            sb.append((char) (c ^ keyChars[(keyIndex) % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if ("  ".length() == -" ".length()) {
                return null;
            }
        }

        return String.valueOf(sb);
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }
}
