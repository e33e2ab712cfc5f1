package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Killing annoying egg", priority = 20, register = true, blocking = true)
public class KillEggTask extends ToaStep {
    private static String[] strings;

    static {
        initStrings();
    }

    private static final int eggNpcId = 11728;
    private static final Point anchorPoint = new Point(31, 36);

    @Inject
    public KillEggTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Override
    protected boolean step() {
        if (isDodgingDung() || hasDungSpotAnim()) {
            sleep(4);
            return false;
        }

        WorldPoint location = toWorldPoint(anchorPoint);
        NPC egg = NPCs.getAll(n -> n.getName().toLowerCase().contains(strings[3]) && n.hasAction(strings[4]) && n.getWorldLocation().equals(location) && n.getId() == eggNpcId && !n.isDead()).stream()
                .findFirst()
                .orElse(null);

        if (egg == null) {
            return false;
        }

        // only act while the player is close to the egg
        WorldArea nearEgg = egg.getWorldArea().offset(2);
        if (!nearEgg.contains(Players.getLocal())) {
            return false;
        }

        // don't stand on graphics tiles
        Set<WorldPoint> dungTiles = getGraphicsWorldPoints();
        WorldArea eggArea = egg.getWorldArea().offset(1);
        boolean dungVisible = dungTiles.stream().anyMatch(p -> egg.getWorldArea().offset(1).contains(p));

        if (dungVisible) {
            WorldPoint cleanTile = eggArea.toWorldPointList().stream()
                    .filter(p -> p.toWorldArea().isInMeleeDistance(egg.getWorldLocation()))
                    .filter(p -> !dungTiles.contains(p))
                    .findFirst()
                    .orElse(null);

            if (cleanTile == null) {
                return false;
            }

            Movement.setDestination(cleanTile);
            return false;
        }

        prepareInteraction();
        Item bait = Inventory.getFirst(i -> i.getName().toLowerCase().contains(strings[2]));
        if (bait != null) {
            bait.interact(strings[0]);
        }

        egg.interact(strings[1]);
        return true;
    }

    // decodes the string table used by this task
    private static void initStrings() {
        strings = new String[5];
        strings[0] = xorDecode("", "");
        strings[1] = desDecrypt("", "");
        strings[2] = xorDecode("", "");
        strings[3] = xorDecode("", "");
        strings[4] = desDecrypt("", "");
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static String desDecrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
