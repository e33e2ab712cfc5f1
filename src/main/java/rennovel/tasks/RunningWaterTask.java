package rennovel.tasks;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.TileItem;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Running water", priority = 50, register = true)
public class RunningWaterTask extends AbstractObjectTask {
    private static final int interactAction = 9563;
    private static final int scoopAction = 45403;
    private static final int fillAction = 45415;
    private Point targetPoint = new Point(40, 45);
    // Set to 1 once the player has stood on the target point, reset when the item is gone
    private int phase = 0b0;
    private boolean waterDrained;

    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected RunningWaterTask(Client client, PluginContext gearSwapper, TOAConfig config) {
        super(client, gearSwapper, config);
    }

    @Override
    public boolean execute() {

        int[] ids = new int[constants[3]];
        ids[constants[2]] = constants[4];
        if (isZero(Inventory.contains(ids) ? 1 : 0)) {
            phase = constants[2];
            return pickUpItem();
        }

        WorldPoint point = toWorldPoint(targetPoint);
        if (isZero(point.equals(Players.getLocal().getWorldLocation()) ? 1 : 0) && isZero(phase)) {
            Log.info(strings[constants[2]]);
            Movement.setDestination(point);
            return constants[3] != 0;
        }

        if (isNonZero(point.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
            phase = constants[3];
        }

        if (isZero(waterDrained ? 1 : 0)) {
            return useBucketOnObject();
        }

        return useItemOnNpc();
    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = 40;
        constants[1] = 45;
        constants[2] = 0;
        constants[3] = 1;
        constants[4] = 27295;
        constants[5] = 2;
        constants[6] = 3;
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 45403;
        constants[10] = 45415;
        constants[11] = 9563;
        constants[12] = 6;
        constants[13] = 8;
    }

    private static void initStrings() {
        strings = new String[constants[12]];
        strings[constants[2]] = decryptDes(new String(""), new String(""));
        strings[constants[3]] = decryptDes(new String(""), new String(""));
        strings[constants[5]] = xorDecode("", "");
        strings[constants[6]] = xorDecode("", "");
        strings[constants[7]] = decryptDes(new String(""), new String(""));
        strings[constants[8]] = decryptCipher(new String(""), new String(""));
    }

    private boolean pickUpItem() {
        TileObject target = findTargetObject();
        if (isNull(target)) {
            return false;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            interactCheapestItem();
            return true;
        }

        int[] ids = new int[constants[3]];
        ids[constants[2]] = constants[4];
        TileItem water = TileItems.getNearest(ids);
        if (isNotNull(water)) {
            water.interact(
                    strings[constants[6]]
            );
            return true;
        }

        return false;
    }

    private boolean useItemOnNpc() {
        int[] ids = new int[constants[3]];
        ids[constants[2]] = getBossId();
        NPC npc = NPCs.getNearest(
                ids
        );
        if (isNull(npc)) {
            return false;
        }

        int[] ids2 = new int[constants[3]];
        ids2[constants[2]] = constants[4];
        Item bucket = Inventory.getFirst(
                ids2
        );
        if (isNull(bucket)) {
            return false;
        }

        bucket.useOn(npc);
        return true;
    }

    private boolean useBucketOnObject() {
        TileObject target = findTargetObject();
        if (isNull(target)) {
            return false;
        }

        int[] ids2 = new int[constants[3]];
        ids2[constants[2]] = constants[4];
        Item bucket = Inventory.getFirst(
                ids2
        );
        if (isNull(bucket)) {
            return false;
        }

        bucket.useOn(target);
        return true;
    }

    private TileObject findTargetObject() {
        return TileObjects.getNearest(o ->
        isNonZero(o.getName().equals(strings[constants[7]]) ? 1 : 0) && isNonZero(o.hasAction(
                strings[constants[8]]) ? 1 : 0));
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (notEqual(event.getType(), ChatMessageType.GAMEMESSAGE)) {
            return;
        }

        String msg = event.getMessage();
        if (isNonZero(msg.contains(strings[constants[3]]) ? 1 : 0)) {
            waterDrained = constants[3] != 0;
        } else if (isNonZero(msg.contains(strings[constants[5]]) ? 1 : 0)) {
            waterDrained = constants[2] != 0;
        }
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean notEqual(Object n, Object n2) {
        return n != n2;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static String decryptDes(String string, String salt) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(salt.getBytes(
                    StandardCharsets.UTF_8)), constants[13]), "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(constants[5], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptCipher(String string, String salt) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(salt.getBytes(
                    StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");

            cipher.init(constants[5], secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int j = constants[2];
        char[] chars = string.toCharArray();
        int length = chars.length;

        for (int i = constants[2]; isLessThan(i, length); ++i) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[j % keyChars.length]));
            ++j;
        }

        return String.valueOf(sb);
    }
}
