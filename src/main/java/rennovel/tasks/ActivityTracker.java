/*
 * Tracks game events to keep a queue of pending action types, a chosen target NPC, a set of marker
 * tile objects, a list of NPCs of one id, the latest object of one id and a boolean flag, and its
 * getters hand out the live fields. Object spawns add to the queue, certain graphics objects
 * remove its head under a tick-based rate limit, and a target NPC spawn or a third chat text
 * empties it. Two other chat texts set or clear the flag. The static block must fill the constants
 * table before the message keys, because the keys are stored by index into that table.
 */
package rennovel.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

@Singleton
public class ActivityTracker {
    /**
     * Set when an object with id constants[7] spawns, and set to null when any object with that id
     * despawns, even if it is a different instance.
     */
    private GameObject lastGameObject;
    /**
     * Tick of the latest spawn that queued an action; graphics triggers within one tick of it do
     * not remove from the queue.
     */
    private int lastSpawnTick;
    /**
     * Three chat texts filled by initMessageKeys: slot 0 sets the flag, slot 1 clears it, slot 2
     * empties the action queue.
     */
    private static String[] messageKeys;
    /**
     * FIFO of action types: added on object spawns, head removed by graphics triggers, emptied by
     * reset, a target NPC spawn or the third chat text.
     */
    private final Queue<ActionType> actions = new LinkedList();
    public static final int ACTIVE_ID;
    /**
     * Marker objects with id constants[2]; a HashSet, so adding the same object again keeps one
     * entry.
     */
    private final Set<TileObject> tileObjects;
    private static int[] constants;
    @Inject
    private Client client;
    /**
     * Most recent NPC spawned with id constants[8], [9] or [10]; replaced by the next such spawn
     * but never cleared here.
     */
    private NPC targetNpc;
    /**
     * True after chat text 0 and false after chat text 1; reset leaves it unchanged.
     */
    private boolean flagged;
    private static final int MARKER_ID;
    /**
     * NPCs with id constants[11]; a list, so a repeated spawn event adds an NPC twice and a
     * despawn removes only the first match.
     */
    private final List<NPC> npcs;
    /**
     * Tick at which a graphics trigger last passed the rate check, whether or not an action was
     * then removed.
     */
    private int lastActionTick;

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    /**
     * Called from onGameStateChanged each time the state becomes LOADING, and callable directly.
     */
    public void reset() {
        // Reset empties the set, then adds the marker objects found now.
        this.tileObjects.clear();
        this.tileObjects.addAll(TileObjects.getAll(new int[]{constants[2]}));
        "".length();
        // Of the rest, only the action queue is cleared. npcs, targetNpc, the flag and lastGameObject keep
        // their values.
        this.actions.clear();
    }

    private static boolean lessOrEqual(int left, int right) {
        return left <= right;
    }

    private static boolean sameReference(Object left, Object right) {
        return left == right;
    }

    public NPC getTargetNpc() {
        return this.targetNpc;
    }

    public GameObject getLastGameObject() {
        return this.lastGameObject;
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        String message = chatMessage.getMessage();
        // The branches are tested in order, so a message containing both text 0 and text 1 sets
        // the flag to true.
        if (isNonZero(message.contains(messageKeys[constants[1]]) ? 1 : 0)) {
            // constants[0] is 1, so this stores true.
            this.flagged = constants[0] != 0;
            "".length();
            if (("  ".length() & ~"  ".length()) > "  ".length()) {
                return;
            }
        } else if (isNonZero(message.contains(messageKeys[constants[0]]) ? 1 : 0)) {
            // constants[1] is 0, so this stores false.
            this.flagged = constants[1] != 0;
            "".length();
            if ("  ".length() == "   ".length()) return;
        } else {
            // A message matching none of the three texts changes nothing.
            if (!isNonZero(message.contains(messageKeys[constants[12]]) ? 1 : 0)) return;
            this.actions.clear();
        }
    }

    private static boolean isNonNull(Object object) {
        return object != null;
    }

    public List<NPC> getNpcs() {
        return this.npcs;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged gameStateChanged) {
        // Any other game state leaves the tracker as it is.
        if (sameReference(gameStateChanged.getGameState(), GameState.LOADING)) {
            this.reset();
        }
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned npcDespawned) {
        // Only NPCs of id constants[11] are removed here; the despawn of the target NPC leaves
        // targetNpc set.
        if (equal(npcDespawned.getNpc().getId(), constants[11])) {
            this.npcs.remove(npcDespawned.getNpc());
            "".length();
        }
    }

    public Set<TileObject> getTileObjects() {
        return this.tileObjects;
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned gameObjectSpawned) {
        GameObject gameObject = gameObjectSpawned.getGameObject();
        // The marker set, the action queue and lastGameObject are checked separately, so one spawn
        // can update more than one of them.
        if (equal(gameObject.getId(), constants[2])) {
            this.tileObjects.add(gameObject);
            "".length();
        }
        // fromObjectId returns null for ids that have no action; those spawns neither add to the
        // queue nor move lastSpawnTick.
        ActionType actionType = ActionType.fromObjectId(gameObject.getId());
        if (isNonNull(actionType)) {
            this.actions.add(actionType);
            "".length();
            // Recording this tick makes the graphics handler skip removal on this tick and on the
            // next one.
            this.lastSpawnTick = this.client.getTickCount();
        }
        if (equal(gameObject.getId(), constants[7])) {
            this.lastGameObject = gameObject;
        }
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned gameObjectDespawned) {
        GameObject gameObject = gameObjectDespawned.getGameObject();
        if (equal(gameObject.getId(), constants[2])) {
            this.tileObjects.remove(gameObject);
            "".length();
        }
        // Matches by id, not by identity.
        if (equal(gameObject.getId(), constants[7])) {
            this.lastGameObject = null;
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated) {
        GraphicsObject graphicsObject = graphicsObjectCreated.getGraphicsObject();
        WorldPoint worldPoint = WorldPoint.fromLocal(this.client, graphicsObject.getLocation());
        int tickCount = this.client.getTickCount();
        int id = graphicsObjectCreated.getGraphicsObject().getId();
        // Only graphics ids constants[3] to [6] reach the rate check; every other id returns with
        // no effect.
        if (!(ActivityTracker.notEqual(id, constants[3]) && ActivityTracker.notEqual(id, constants[4]) && ActivityTracker.notEqual(id, constants[5]) && ActivityTracker.notEqual(id, constants[6]))) {
            // At most one queued action is consumed per tick, and not on the tick right after a spawn.
            if (!ActivityTracker.greaterThan(tickCount - this.lastActionTick, constants[0]) || ActivityTracker.lessOrEqual(tickCount - this.lastSpawnTick, constants[0])) return;
            // With the gap of 1: if lastActionTick is 100 and lastSpawnTick is 90, a trigger at
            // tick 101 has a gap of 1 and is ignored, while one at 102 passes and sets
            // lastActionTick to 102.
            this.lastActionTick = tickCount;
            // The tick is recorded before the empty check, so a trigger that finds an empty queue
            // still blocks the following tick.
            if (!ActivityTracker.isZero(this.actions.isEmpty() ? 1 : 0)) return;
            // Removes the oldest entry, the action queued first.
            this.actions.remove();
            "".length();
            return;
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        if (!(ActivityTracker.notEqual(npcSpawned.getNpc().getId(), constants[8]) && ActivityTracker.notEqual(npcSpawned.getNpc().getId(), constants[9]) && ActivityTracker.notEqual(npcSpawned.getNpc().getId(), constants[10]))) {
            // A new target replaces the old one and drops every pending action.
            this.targetNpc = npcSpawned.getNpc();
            this.actions.clear();
        }
        if (equal(npcSpawned.getNpc().getId(), constants[11])) {
            this.npcs.add(npcSpawned.getNpc());
            "".length();
        }
    }

    /**
     * Live queue, so a caller that polls or removes from it changes this tracker's state.
     */
    public Queue<ActionType> getActions() {
        return this.actions;
    }

    static {
        // Order matters: initMessageKeys and both id copies below read the constants table.
        ActivityTracker.initConstants();
        ActivityTracker.initMessageKeys();
        ACTIVE_ID = constants[7];
        MARKER_ID = constants[2];
    }

    // Builds the table of ids, indexes and sizes used by this class.
    private static void initConstants() {
        constants = new int[15];
        // Indexes 0, 1, 12 and 13 hold 1, 0, 2 and 3 and serve as flags, indexes and sizes; index
        // 14 is 8, the DES key length in bytes; the rest are ids compared with objects, graphics
        // and NPCs.
        ActivityTracker.constants[0] = " ".length();
        ActivityTracker.constants[1] = (0xe8 ^ 0xa6) & ~(0x3b ^ 0x75);
        ActivityTracker.constants[2] = ~0xe40 & 0xbfcf;
        ActivityTracker.constants[3] = ~0x4728 & 0x4ffb;
        ActivityTracker.constants[4] = -(~0x1a12 & 0x7b3b) & (~4 & 0x69fe);
        ActivityTracker.constants[5] = ~0x5704 & 0x5fd5;
        ActivityTracker.constants[6] = -(~0x2c80 & 0x3d86) & (~0x4420 & 0x5df5);
        ActivityTracker.constants[7] = ~0x60 & 0xb1fc;
        ActivityTracker.constants[8] = ~0x1090 & 0x3e9e;
        ActivityTracker.constants[9] = -(~0x906 & 0x1957) & (~0x4020 & 0x7e7f);
        ActivityTracker.constants[10] = ~0x6c & 0x2e7c;
        ActivityTracker.constants[11] = -(~0x35aa & 0x77ae) & (~0x1000 & 0x7fbf);
        ActivityTracker.constants[12] = "  ".length();
        ActivityTracker.constants[13] = "   ".length();
        ActivityTracker.constants[14] = (0x9 ^ 0x50) & ~(0xE6 ^ 0xB1);
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String decodeXorString(String encoded, String key) {
        // The Base64 bytes are turned back into UTF-8 text before the XOR, so the XOR works on
        // chars rather than on raw bytes.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // Both counters start at constants[1], which is 0, and rise together, so the key repeats:
        // with a five-character key, the sixth character is XORed with the first key character. An
        // empty key makes the modulo throw ArithmeticException.
        int keyIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = constants[1];
        while (ActivityTracker.lessThan(index, length)) {
            char character = chars[index];
            stringBuilder.append((char)(character ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if (((4 ^ 0x7a ^ (0x6e ^ 0x37)) & (0x3d ^ 0x34 ^ (0x48 ^ 0x66) ^ -" ".length())) >= " ".length()) {
                return null;
            }
        }
        return String.valueOf(stringBuilder);
    }

    private static boolean equal(int left, int right) {
        return left == right;
    }

    private static void initMessageKeys() {
        // constants[13] is 3, one slot for each chat text.
        messageKeys = new String[constants[13]];
        // Slot 0 uses the XOR decoder and slots 1 and 2 use DES; the slot numbers must match the
        // indexes read in onChatMessage.
        ActivityTracker.messageKeys[constants[1]] = ActivityTracker.decodeXorString("LxAODzZtAQZGNSwBDBQxLBkAFT0=", "MuifX");
        ActivityTracker.messageKeys[constants[0]] = ActivityTracker.decryptString("wjbExSVKxDPOrU9iGOIsiNd1zbVsIr14", "fquTi");
        ActivityTracker.messageKeys[constants[12]] = ActivityTracker.decryptString("4Flz5BNVINWdo4+dzuSzUg==", "zEhgG");
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * The collections are final and created once; reset empties them in place, so references
     * already returned by the getters stay in step with the tracker.
     */
    public ActivityTracker() {
        this.tileObjects = new HashSet();
        this.npcs = new ArrayList();
    }

    // Base64-decodes the text and decrypts it with DES, keyed by the first bytes of the key's MD5 hash.
    private static String decryptString(String encoded, String key) {
        try {
            // MD5 yields 16 bytes; Arrays.copyOf keeps the first constants[14], which is 8, the
            // key size DES requires.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
            // The bare name DES takes the provider's default mode and padding, ECB with PKCS5
            // padding in the standard JDK provider.
            Cipher cipher = Cipher.getInstance("DES");
            // constants[12] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(constants[12], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Any failure, such as bad Base64, a wrong key or bad padding, is printed and returns
            // null instead of throwing.
            exception.printStackTrace();
            return null;
        }
    }
}
