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
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Doing task", priority = 50, blocking = true, register = true)
public class PillarVentTask extends AbstractToaTask2 {

    private static final int ventObjectId;
    private static int[] intConstants;
    private static final int graphicsObjectId;
    private static String[] strings;
    private static final int pillarObjectId;
    private HazardType hazard;

    static {
        initIntConstants();
        initStrings();
        pillarObjectId = intConstants[3];
        ventObjectId = intConstants[5];
        graphicsObjectId = intConstants[8];
    }

    @Override
    public boolean executeFallback() {
        if (isNull(hazard)) {
            return null != null;
        }

        switch (hazard) {
            case PILLARS:
                handlePillar();
                "".length();
                if ((0xa1 ^ 0xa5) <= 0) {
                    return ((0xa5 ^ 0x98) & ~(0 ^ 0x3d)) != 0;
                }
                break;
            case VENTS:
                handleVent();
                break;
        }

        return " ".length() != 0;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated created) {
        if (isEqual(created.getGraphicsObject().getId(), intConstants[8])) {
            LocalPoint location = created.getGraphicsObject().getLocation();
            WorldPoint point = WorldPoint.fromLocal(client, location);
            int[] ids = new int[intConstants[1]];
            ids[intConstants[0]] = intConstants[3];
            TileObject nearestPillar = TileObjects.getNearest(point, ids);
            int[] ventIds = new int[intConstants[1]];
            ventIds[intConstants[0]] = intConstants[5];
            TileObject nearestVent = TileObjects.getNearest(point, ventIds);

            // The hazard is whichever object lies closer to the graphic; a missing one is never the closer
            if (isNull(nearestPillar) && isNull(nearestVent)) {
                return;
            }
            if (isNull(nearestVent) || !isNull(nearestPillar) && isLessThan(nearestPillar.distanceTo(point), nearestVent.distanceTo(point))) {
                hazard = HazardType.PILLARS;
                "".length();
                if (" ".length() == 0) {
                    return;
                }
            } else {
                hazard = HazardType.VENTS;
            }
        }
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }


    private static void initIntConstants() {
        intConstants = new int[11];
        intConstants[0] = (65 + 102 - 158 + 128 ^ 44 + 96 - 34 + 43) & (0x71 ^ 0x1a ^ (0x60 ^ 0x17) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = -(~0x38d8 & 0x7ed9) & (~9 & 0xf7bf);
        intConstants[4] = "   ".length();
        intConstants[5] = -(~0x319a & 0x7fdf) & (~0 & 0xffff);
        intConstants[6] = ~0x14 & 0x6ab5;
        intConstants[7] = 87 + 69 - 132 + 137 ^ 34 + 148 - 153 + 136;
        intConstants[8] = ~0x2188 & 0x29de;
        intConstants[9] = 0x8b ^ 0x8e;
        intConstants[10] = 0x49 ^ 0x41;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.meleeGearAkkha();
    }

    private void handleVent() {
        int[] ids = new int[intConstants[1]];
        ids[intConstants[0]] = intConstants[5];
        TileObject nearest = TileObjects.getNearest(ids);
        if (isNull(nearest)) {
            return;
        }

        // Walk onto the vent first, then use the item while standing on it
        if (isZero(Players.getLocal().getWorldLocation().equals(nearest.getWorldLocation()) ? 1 : 0)) {
            Movement.setDestination(nearestReachable(Players.getLocal().getWorldLocation(),
                    nearest.getWorldLocation()));
        } else {
            int[] itemIds = new int[intConstants[1]];
            itemIds[intConstants[0]] = intConstants[6];
            Item first = Inventory.getFirst(itemIds);
            if (isNull(first)) {
                return;
            }

            first.interact(strings[intConstants[7]]);
        }
    }

    private static boolean isZero(int i) {
        return i == 0;
    }

    @Inject
    protected PillarVentTask(Client client, PluginContext gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage message) {
        String text = message.getMessage();

        if (!isZero(text.contains(strings[intConstants[0]]) ? 1 : 0)
                || !isZero(text.contains(strings[intConstants[1]]) ? 1 : 0)
                || isNonZero(text.contains(strings[intConstants[2]]) ? 1 : 0)) {
            hazard = null;
        }
    }

    private void handlePillar() {
        int[] ids = new int[intConstants[1]];
        ids[intConstants[0]] = intConstants[3];
        TileObject nearest = TileObjects.getNearest(ids);
        if (isNull(nearest)) {
            return;
        }

        WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        if (isGreaterThan(nearest.distanceTo(worldLocation), intConstants[4])) {
            Movement.setDestination(nearestReachable(worldLocation, nearest.getWorldLocation()));
        } else {
            nearest.interact(strings[intConstants[4]]);
        }
    }


    @Override
    public void reset() {
        hazard = null;
    }

    private static String decryptDes(String encrypted, String key) {
        try {

            SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("")
                                    .digest(key.getBytes(StandardCharsets.UTF_8)),
                            intConstants[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[intConstants[9]];
        strings[intConstants[0]] = decryptCipher("", "");
        strings[intConstants[1]] = decryptCipher("", "");
        strings[intConstants[2]] = decryptCipher("", "");
        strings[intConstants[4]] = decryptCipher("", "");
        strings[intConstants[7]] = decryptDes("", "");
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isGreaterThan(int i, int i1) {
        return i > i1;
    }

    private static String decryptCipher(String encrypted, String key) {
        try {

            SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }
}
