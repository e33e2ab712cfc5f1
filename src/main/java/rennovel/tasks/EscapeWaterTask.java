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
import net.runelite.api.Point;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Escaping water", priority = 50, blocking = true)
public class EscapeWaterTask extends ZebakTask {

    @Inject
    protected EscapeWaterTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    public boolean step() {
        if (isNull(getNearestNpc())) {
            return intConstants[0] != 0;
        }

        // only act while the checked tile is neither walkable nor an obstacle
        final Point point = new Point(intConstants[1], intConstants[1]);
        if (!isZero(Reachable.isWalkable(toWorldPoint(point)) ? 1 : 0) || isNonZero(Reachable.isObstacle(toWorldPoint(point)) ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        final TileObject nearestObject = TileObjects.getNearest(stringConstants[intConstants[0]]);
        if (isNull(nearestObject)) {
            return intConstants[0] != 0;
        }

        if (isNotSame(getPhase(), DodgeStyle.ATTACK)) {
            Movement.setDestination(nearestObject.getWorldLocation());
        } else {
            nearestObject.interact(stringConstants[intConstants[2]]);
        }

        return intConstants[2] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 0;
        intConstants[1] = 30;
        intConstants[2] = " ".length();
        intConstants[3] = " ".length() << " ".length();
        intConstants[4] = 8;
    }

    // decrypts a Base64 DES string with a key taken from the MD5 of the given password
    private static String decryptDes(String str, String str2) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[4]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[3], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[0]] = decodeXor("NQoaBE8UERwfHA==", "geyoo");
        stringConstants[intConstants[2]] = decryptDes("dMfA/5wxbuDfZApde4KugA==", "CKQNP");
    }

    private static boolean isNotSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    // decodes a Base64 string XOR-ed with the repeating key
    private static String decodeXor(String str, String str2) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = str2.toCharArray();
        int n = intConstants[0];
        final char[] charArray2 = str.toCharArray();
        int i = charArray2.length;
        int j;
        for (j = intConstants[0]; isLessThan(j, i); ++j, ++n) {
            final char c = charArray2[j];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            "".length();
            if (3 < 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static int[] intConstants;

    private static String[] stringConstants;
}
