package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.awt.Point;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;

@TaskDesc(
        name = "Solving Light Puzzle",
        register = true
)
public class SolvingLightPuzzleTask extends AkkhaTask {
    private static String[] strings;

    static {
        initStrings();
    }

    private final static Set<Integer> glowGraphicIds = Set.of(
            2114,
            2064,
            2120
    );
    private static final int lightObjectId = 45455;
    private static final int itemId = 27296;
    private static final int delayTicks = 9;
    private boolean miningStatChanged;
    private int nextActionTick = -1;

    @Inject
    protected SolvingLightPuzzleTask(final Client client, final PluginContext pluginContext, final TOAConfig config) {
        super(client, pluginContext, config);
    }

    private static void initStrings() {
        strings = new String[18];
        strings[0] = decryptWithDigestKey("", "");
        strings[1] = xorDecode("", "");
        strings[2] = decryptDes("", "");
        strings[3] = xorDecode("", "");
        strings[4] = decryptWithDigestKey("", "");
        strings[5] = xorDecode("", "");
        strings[6] = xorDecode("", "");
        strings[7] = decryptWithDigestKey("", "");
        strings[8] = decryptDes("", "");
        strings[9] = decryptDes("", "");
        strings[10] = xorDecode("", "");
        strings[11] = decryptWithDigestKey("", "");
        strings[12] = xorDecode("", "");
        strings[13] = xorDecode("", "");
        strings[14] = decryptDes("", "");
        strings[15] = decryptWithDigestKey("", "");
        strings[16] = xorDecode("", "");
        strings[17] = decryptWithDigestKey("", "");
    }

    @Subscribe
    public void onStatChanged(StatChanged statChanged) {
        if (statChanged.getSkill() == Skill.MINING) {
            miningStatChanged = true;
        }
    }

    @Subscribe
    public void onNpcChanged(NpcChanged npcChanged) {
        if (npcChanged.getOld().getId() == 11707 && npcChanged.getNpc().getId() == 11706) {
            nextActionTick = client.getTickCount() + delayTicks + 1;
        } else if (npcChanged.getOld().getId() == 11706 && npcChanged.getNpc().getId() == 11707) {
            nextActionTick = -1;
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated e) {
        if (glowGraphicIds.contains(e.getGraphicsObject().getId())) {
            nextActionTick = client.getTickCount() + delayTicks;
        }
    }

    @Override
    public boolean execute() {
        NPC npc = NPCs.getNearest(11707);
        if (nonNull(npc)) {
            if (TileObjects.getAll(strings[0]).isEmpty()) {
                if (Players.getLocal().isAnimating() == false) {
                    interact(npc, strings[1], 4);
                }
                return true;
            }
        }

        miningStatChanged = false;
        LightPuzzleArea puzzle = LightPuzzleArea.find();
        if (isNull(puzzle)) {
            return false;
        }

        Log.info(strings[2], puzzle);
        Log.info(strings[3], nextActionTick, client.getTickCount());

        if (Inventory.isFull()) {
            Item firstItem = Inventory.getFirst(it -> it.hasAction(action -> strings[17].equals(action)));
            Log.info(strings[4], firstItem);
            if (nonNull(firstItem)) {
                firstItem.interact(strings[5]);
                return true;
            }

            Item secondItem = Inventory.getFirst(it -> it.hasAction(action -> strings[16].equals(action)));
            Log.info(strings[6], secondItem);
            if (nonNull(secondItem)) {
                secondItem.interact(strings[7]);
                return true;
            }
        }

        for (Point point : puzzle.getActionPoints()) {
            WorldPoint location = puzzle.toWorld(point);
            TileObject gameObject = TileObjects.getNearest(
                    go -> go.hasAction(strings[15]) && go.getWorldLocation().equals(location)
            );
            if (nonNull(gameObject)) {
                gameObject.interact(strings[8]);
                sleep(4);
                return true;
            }
        }

        WorldPoint target = null;
        int mismatchCount = 0;

        List<Point> orientationTiles = new ArrayList<>(puzzle.getOrientations().keySet());
        orientationTiles.sort(Comparator.comparingInt(tile -> Math.abs(tile.y - 32)));

        // Count tiles whose object is missing or not at its target orientation
        for (Point point : orientationTiles) {
            WorldPoint location = puzzle.toWorld(point);

            TileObject gameObject = TileObjects.getNearest(
                    go -> go.getName().equals(strings[14]) && go.getWorldLocation().equals(location)
            );

            if (nonNull(gameObject)
                    && ((GameObject) gameObject).getOrientation() == puzzle.getOrientations().get(point)) {
                continue;
            }
            mismatchCount++;

            target = location;
        }


        if (isNull(target)) {
            Log.info(strings[9]);

            NPC akkha = NPCs.getNearest(11706);
            if (client.getTickCount() == nextActionTick - 1 && nonNull(akkha)) {
                akkha.interact(strings[10]);
                return true;
            } else if (nonNull(akkha)) {
                if (!Players.getLocal().isMoving()) {
                    Point destination = puzzle.getWaitPoint();
                    if (isNull(destination)) {
                        return false;
                    }

                    Movement.setDestination(puzzle.toWorld(destination));
                }
            }
            return false;
        } else {
            final WorldPoint finalTarget = target;
            GameObject gameObject = (GameObject) TileObjects.getNearest(
                    go -> go.getId() == lightObjectId && go.getWorldLocation().equals(finalTarget)
            );

            if (nonNull(gameObject)) {
                if (mismatchCount <= 1 && Math.abs(client.getTickCount() - nextActionTick) <= 6) {
                    return true;
                }
                gameObject.interact(strings[11]);

                return true;
            }

            if (Inventory.getCount(itemId) < mismatchCount) {
                TileObject spareLight = TileObjects.getAll(lightObjectId)
                        .stream()
                        .filter(go -> !puzzle.contains(go.getWorldLocation()))
                        .min(Comparator.comparingInt(go -> go.getWorldLocation().distanceTo(client.getLocalPlayer())))
                        .orElse(null);
                if (isNull(spareLight)) {
                    return false;
                }

                spareLight.interact(strings[12]);
            } else {

                if (Players.getLocal().getWorldLocation().equals(target) == false) {
                    Movement.setDestination(target);
                } else {
                    Inventory.getFirst(itemId).interact(strings[13]);
                }
            }
        }

        return true;
    }

    private static String decryptDes(String encodedString, String decryptionKey)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfKey = md.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));
            byte[] key = Arrays.copyOf(digestOfKey, 8);

            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] deciphered_bytes = cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)));
            String decipheredString = new String(deciphered_bytes, StandardCharsets.UTF_8);
            return decipheredString;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String xorDecode(String s, String key) {
        StringBuilder decoded = new StringBuilder();
        int keyIndex = 0;
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        char[] keyChars = key.toCharArray();

        for (char c: s.toCharArray())
        {
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(decoded);
    }

    private static String decryptWithDigestKey(String encodedString, String decryptionKey)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] digestOfKey = md.digest(decryptionKey.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKeySpec = new SecretKeySpec(digestOfKey, "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] deciphered_bytes = cipher.doFinal(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)));
            String decipheredString = new String(deciphered_bytes, StandardCharsets.UTF_8);
            return decipheredString;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
