package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Skipping Akkha DPS", priority = 150, blocking = true, register = true)
public class SkipAkkhaDps extends AkkhaAttackTask {
    private static final int WEAK_SPOT_ANIMATION = 9777;
    private static final int ORB_ID = 11805;

    private static final String WEAK_SPOT_NAME = desDecrypt("", "");

    private int tickCounter;
    private boolean skipEnabled;

    @Inject
    protected SkipAkkhaDps(Client client, PluginContext context, TOAConfig config) {
        super(client, context, config);
    }

    @Override
    public boolean execute() {
        ActionType ability = getCurrentAction();

        if (isNull(ability)) return false;

        WorldPoint point = ability.toWorldPoint(origin);
        NPC weakSpot = NPCs.getNearest(point, n -> {
            if (n.getName().equals(WEAK_SPOT_NAME) && n.getWorldLocation().distanceTo(point) < 6) {
                return true;
            }
            return false;
        });

        if (!isNotNull(weakSpot) || weakSpot.isDead()) return false;

        NPC orb = NPCs.getNearest(ORB_ID);

        if (!isNotNull(orb) || orb.getHealthRatio() == -1) return false;
        if (isNull(getBoss())) return false;
        if (orb.getHealthRatio() + 5 < orb.getHealthScale() && weakSpot.getAnimation() != WEAK_SPOT_ANIMATION) return false;

        WorldArea area = weakSpot.getWorldArea();

        var closestTile = area.toWorldPointList().stream()
            .min(Comparator.comparingDouble(t -> t.distanceTo2DHypotenuse(point)))
            .orElse(null);

        if (isNull(closestTile)) return false;

        // Furthest away
        var farthestTile = area.toWorldPointList().stream()
            .max(Comparator.comparingDouble(t -> t.distanceTo2DHypotenuse(point)))
            .orElse(null);

        if (isNull(farthestTile)) return false;

        var destination = closestTile;

        if (weakSpot.getAnimationFrame() > 1) {
            destination = farthestTile;
        }

        Movement.setDestination(destination);

        return true;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static String desDecrypt(String encryptedData, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedData.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
