package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Locatable;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

public abstract class AbstractToaTask2 extends BaseTask {
    @Inject
    protected AbstractToaTask2(Client client, PluginContext toaGearSwapper, TOAConfig toaConfig) {
        super(client, toaGearSwapper, toaConfig);
    }

    public void walkToPoint(WorldPoint destination) {
        walkTo(destination, worldPoint -> true);
    }

    @Override
    public void walkTo(WorldPoint destination, Predicate<WorldPoint> predicate) {
        Set<WorldPoint> obstacles = TileObjects.getAll(stringConstants[8]).stream().map(Locatable::getWorldLocation).collect(Collectors.toSet());

        super.walkTo(destination, worldPoint -> !obstacles.contains(worldPoint) && predicate.test(worldPoint));
    }

    @Override
    public boolean isRoomDone() {
        return isAtMost(TileObjects.getAll(stringConstants[0]).size(), 3);
    }

    @Override
    public boolean isRoomActive() {
        return !isRoomDone();
    }

    public abstract boolean executeFallback();

    @Override
    public boolean leaveRoom() {
        if (super.leaveRoom()) {
            return true;
        }
        TileObject nearest = TileObjects.getNearest(stringConstants[6]);
        if (isNotNull(nearest)) {
            nearest.interact(stringConstants[7]);
            return true;
        }
        return false;
    }

    protected WorldPoint nearestReachable(WorldPoint loc, WorldPoint target) {
        return loc.toWorldArea()
                .offset(2) // Offset 2 will give the 5x5 area
                .toWorldPointList() // lists every tile of the area
                .stream()
                .filter(wp -> !hasObjectAt(wp)) // ensure no objects at destination
                .filter(wp -> !wp.equals(loc)) // and not the starting location itself
                .min(Comparator.comparingInt(wp -> wp.distanceTo(target))) // and get the lowest (ie closest to target)
                .orElse(target); // if none is left, fall back to the target
    }

    protected boolean hasObjectAt(WorldPoint wp) {
        return isNotNull(
                TileObjects.getFirstAt(
                        wp,
                        stringConstants[9]
                )
        );
    }

    @Override
    public int getRegionId() {
        return REGION_ID;
    }

    @Override
    public boolean execute() {
        TileObject reference = TileObjects.getNearest(stringConstants[1]);
        TileObject between = TileObjects.getNearest(object -> isNotNull(reference) && object.getWorldX() < reference.getWorldX() && object.getName().equals(stringConstants[18]) && object.getWorldX() > client.getLocalPlayer().getWorldX());

        if (isNotNull(between)) {
            between.interact(stringConstants[2]);
            return true;
        }

        if (!Inventory.contains(27297)) {
            if (Inventory.isFull()) {
                interactCheapestMatching(item -> {
                    return !item.getName().contains(stringConstants[17]);
                });

                return true;
            }

            TileObject nearest = TileObjects.getNearest(
                    x -> x.getName().equals(stringConstants[16]) && Reachable.isInteractable(x));

            if (isNotNull(nearest)) {
                nearest.interact(stringConstants[3]);
                return true;
            }
        }

        if (!Inventory.contains(o -> o.getName().toLowerCase().contains(stringConstants[14]) && !o.getName().contains(stringConstants[15]))) {
            if (Inventory.isFull()) {
                interactCheapestMatching(x -> {
                    return !x.getName().contains(stringConstants[13]);
                });

                return true;
            }

            TileObject nearest = TileObjects.getNearest(
                    x -> x.getName().equals(stringConstants[12]) && Reachable.isInteractable(x));

            if (isNotNull(nearest)) {
                nearest.interact(stringConstants[4]);
                return true;
            }
        }

        if (Inventory.isFull()) {
            if (!Inventory.contains(27297) || !Inventory.contains(x -> x.getName().toLowerCase().contains(stringConstants[11]))) {
                Item usable = Inventory.getFirst(x -> x.hasAction(stringConstants[10]));

                if (isNotNull(usable)) {
                    usable.interact(stringConstants[5]);
                    return true;
                }
            }
        }

        return executeFallback();
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    private static String decryptSymmetric(String encoded, String key) {
        try {
            // Create a key from the hashed key string
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");

            // Initialize the Cipher for decryption
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Decode the Base64 encoded string and decrypt it
            byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            // Return the decrypted string
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        // Decode the Base64 encoded string into bytes
        byte[] encryptedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));

        // Convert bytes to string using UTF-8 encoding
        encoded = new String(encryptedBytes, StandardCharsets.UTF_8);

        // Prepare to build the decrypted string
        StringBuilder decrypted = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int keyIndex = 0; // Start with the first index of the key

        // XOR each character of the encoded string with the corresponding character from the key
        for (char encodedChar : encoded.toCharArray()) {
            decrypted.append((char) (encodedChar ^ keyArray[keyIndex % keyArray.length]));
            keyIndex++;
        }

        return decrypted.toString();
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // Create a DES key from the provided key string
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), 8); // DES key must be 8 bytes
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ( "DES"));

            // Initialize the Cipher for DES decryption
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // Decode the Base64 encoded string and decrypt it
            byte[] decodedBytes = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);

            // Return the decrypted string
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Constants for field values
    private static final int INT_CONSTANT_0 = 15186;
    private static final int INT_CONSTANT_1 = 1;
    private static final int INT_CONSTANT_2 = 0;
    private static final int INT_CONSTANT_3 = 3;
    private static final int INT_CONSTANT_4 = 2;
    private static final int INT_CONSTANT_5 = 27297;
    private static final int INT_CONSTANT_6 = 4;
    private static final int INT_CONSTANT_7 = 5;
    private static final int INT_CONSTANT_8 = 6;
    private static final int INT_CONSTANT_9 = 7;
    private static final int INT_CONSTANT_10 = 8;
    private static final int INT_CONSTANT_11 = 9;
    private static final int INT_CONSTANT_12 = 10;
    private static final int INT_CONSTANT_13 = 11;
    private static final int INT_CONSTANT_14 = 12;
    private static final int INT_CONSTANT_15 = 13;
    private static final int INT_CONSTANT_16 = 14;
    private static final int INT_CONSTANT_17 = 15;
    private static final int INT_CONSTANT_18 = 16;
    private static final int INT_CONSTANT_19 = 17;
    private static final int INT_CONSTANT_20 = 18;
    private static final int INT_CONSTANT_21 = 19;

    private static final int REGION_ID = INT_CONSTANT_0;     // Region id

    private static void initConstants() {
        intConstants = new int[22];

        intConstants[0] = INT_CONSTANT_0;
        intConstants[1] = INT_CONSTANT_1;
        intConstants[2] = INT_CONSTANT_2;
        intConstants[3] = INT_CONSTANT_3;
        intConstants[4] = INT_CONSTANT_4;
        intConstants[5] = INT_CONSTANT_5;
        intConstants[6] = INT_CONSTANT_6;
        intConstants[7] = INT_CONSTANT_7;
        intConstants[8] = INT_CONSTANT_8;
        intConstants[9] = INT_CONSTANT_9;
        intConstants[10] = INT_CONSTANT_10;
        intConstants[11] = INT_CONSTANT_11;
        intConstants[12] = INT_CONSTANT_12;
        intConstants[13] = INT_CONSTANT_13;
        intConstants[14] = INT_CONSTANT_14;
        intConstants[15] = INT_CONSTANT_15;
        intConstants[16] = INT_CONSTANT_16;
        intConstants[17] = INT_CONSTANT_17;
        intConstants[18] = INT_CONSTANT_18;
        intConstants[19] = INT_CONSTANT_19;
        intConstants[20] = INT_CONSTANT_20;
        intConstants[21] = INT_CONSTANT_21;
    }

    private static void initStrings() {
        stringConstants = new String[intConstants[21]];

        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptXor("", "");
        stringConstants[intConstants[4]] = decryptSymmetric("", "");
        stringConstants[intConstants[3]] = decryptXor("", "");
        stringConstants[intConstants[6]] = decryptDes("", "");
        stringConstants[intConstants[7]] = decryptSymmetric("", "");
        stringConstants[intConstants[8]] = decryptSymmetric("", "");
        stringConstants[intConstants[9]] = decryptXor("", "");
        stringConstants[intConstants[10]] = decryptSymmetric("", "");
        stringConstants[intConstants[11]] = decryptSymmetric("", "");
        stringConstants[intConstants[12]] = decryptXor("", "");
        stringConstants[intConstants[13]] = decryptXor("", "");
        stringConstants[intConstants[14]] = decryptDes("", "");
        stringConstants[intConstants[15]] = decryptXor("", "");
        stringConstants[intConstants[16]] = decryptXor("", "");
        stringConstants[intConstants[17]] = decryptSymmetric("", "");
        stringConstants[intConstants[18]] = decryptXor("", "");
        stringConstants[intConstants[19]] = decryptDes("", "");
        stringConstants[intConstants[20]] = decryptDes("", "");
    }

    static {
        initConstants();
        initStrings();
    }

    private static final int MSG_KEY_63 = REGION_ID;

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isAtMost(int x, int y) {
        return x <= y;
    }
}
