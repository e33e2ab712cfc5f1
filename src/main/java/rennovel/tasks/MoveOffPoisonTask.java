package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Moving off poison", priority = 30)
public class MoveOffPoisonTask extends ZebakTask {
    @Override
    public boolean step() {
        final Player localPlayer = Players.getLocal();

        final Set<WorldPoint> poisonTiles = getTileObjects().stream()
                .map(Locatable::getWorldLocation).collect(Collectors.toSet());

        if (isNonZero(poisonTiles.isEmpty() ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        if (isNonZero(poisonTiles.stream().noneMatch(x -> x.equals(localPlayer.getWorldLocation())) ? 1 : 0)) {
            return intConstants[0] != 0;
        }

        Log.info(stringConstants[intConstants[0]]);

        final WorldPoint targetPoint = localPlayer.getWorldArea().offset(intConstants[1]).toWorldPointList().stream()
                .filter(x -> poisonTiles.stream().noneMatch(y -> y.equals(x)))
                .min(Comparator.comparingInt(x -> x.distanceTo2D(localPlayer.getWorldLocation()))).orElse(null);

        if (isNull(targetPoint)) {
            return intConstants[0] != 0;
        }

        Movement.setDestination(findPath(localPlayer.getWorldLocation(), targetPoint, x -> isZero(poisonTiles.contains(x) ? 1 : 0)));
        return intConstants[2] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Inject
    protected MoveOffPoisonTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    // decrypts a Base64 DES string with a key taken from the MD5 of the given password
    private static String decryptDes(String str, String str2) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(str2.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[1], keySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[2]];
        stringConstants[intConstants[0]] = decryptDes("ZCs0X/6WQtPN1ajURR/JTbfmpGCpqSm9Vc3pLlhJ9tE=", "sIsqA");
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0x59 ^ 0x24) & ~(0x7 ^ 0x7A);
        intConstants[1] = " ".length() << " ".length();
        intConstants[2] = " ".length();
        intConstants[3] = 8;
    }

    private static int[] intConstants;

    private static String[] stringConstants;
}
