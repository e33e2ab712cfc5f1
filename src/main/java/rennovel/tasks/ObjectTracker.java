/*
 * Records game objects and NPCs of fixed ids from spawn events into three sets. Objects whose id
 * is in a list of six go into watchedObjects and leave it on despawn; objects of one other id go
 * into trackedObjects, and NPCs of two ids go into watchedNpcs, and those two sets shrink only
 * through reset.
 */
package rennovel.tasks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

public class ObjectTracker {
    private static int[] constants;
    private static final int NPC_ID_B;
    private final Set<GameObject> watchedObjects;
    private static final int OBJECT_ID_D;
    /**
     * The six ids at constants[6] to [11]; contains scans the list in order.
     */
    private static final List<Integer> TRACKED_OBJECT_IDS;
    /**
     * Objects with id constants[0]; no despawn removes them, so entries stay until reset.
     */
    private final Set<GameObject> trackedObjects = new HashSet();
    private static final int NPC_ID_A;
    private static final int OBJECT_ID_C;
    private static final int OBJECT_ID_A;
    /**
     * NPCs with id constants[1] or [2]; with no despawn handler here, they stay until reset.
     */
    private final Set<NPC> watchedNpcs;
    private static final int OBJECT_ID_B;

    static {
        ObjectTracker.initConstants();
        NPC_ID_A = constants[1];
        OBJECT_ID_D = constants[3];
        OBJECT_ID_B = constants[4];
        OBJECT_ID_C = constants[5];
        OBJECT_ID_A = constants[0];
        NPC_ID_B = constants[2];
        // List.of returns an unmodifiable list, so the watched ids are fixed once the class is
        // loaded.
        TRACKED_OBJECT_IDS = List.of(constants[6], constants[7], constants[8], constants[9], constants[10], constants[11]);
    }

    public void reset() {
        this.watchedObjects.clear();
        this.watchedNpcs.clear();
        this.trackedObjects.clear();
    }

    // Builds the table of object and NPC ids used by this class.
    private static void initConstants() {
        constants = new int[12];
        ObjectTracker.constants[0] = ~0x441b & 0xef7f;
        ObjectTracker.constants[1] = -(~0xfd1 & 0x5fd7) & (~0x21a & 0x7fff);
        ObjectTracker.constants[2] = -" ".length() & (~0x5020 & 0x7dff);
        ObjectTracker.constants[3] = ~4 & 0xb455;
        ObjectTracker.constants[4] = ~0x520c & 0x7fde;
        ObjectTracker.constants[5] = -(~0xd50 & 0x6f5f) & (~0x1030 & 0x7abe);
        ObjectTracker.constants[6] = ~0x7c & 0xb27e;
        ObjectTracker.constants[7] = ~0x4040 & 0xee5b;
        ObjectTracker.constants[8] = -(~0x6200 & 0x6f54) & (~0x40a8 & 0xffff);
        ObjectTracker.constants[9] = -(~0x210c & 0x2dff) & (~0 & 0xbef7);
        ObjectTracker.constants[10] = -(~0x122a & 0x5eeb) & (~0x128 & 0xffee);
        ObjectTracker.constants[11] = ~0x44d0 & 0xf6d7;
    }

    private static boolean equal(int left, int right) {
        return left == right;
    }

    public Set<NPC> getWatchedNpcs() {
        return this.watchedNpcs;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public Set<GameObject> getTrackedObjects() {
        return this.trackedObjects;
    }

    @Subscribe
    public void onGameObjectDespawned(GameObjectDespawned gameObjectDespawned) {
        GameObject gameObject = gameObjectDespawned.getGameObject();
        // Removing an object that is not in the set does nothing, so despawns of unwatched objects
        // have no effect.
        this.watchedObjects.remove(gameObject);
        "".length();
    }

    public Set<GameObject> getWatchedObjects() {
        return this.watchedObjects;
    }

    @Subscribe
    public void onGameObjectSpawned(GameObjectSpawned gameObjectSpawned) {
        GameObject gameObject = gameObjectSpawned.getGameObject();
        // Both checks run, so an object whose id is in the list and also equals constants[0] goes
        // into both sets.
        if (isNonZero(TRACKED_OBJECT_IDS.contains(gameObject.getId()) ? 1 : 0)) {
            this.watchedObjects.add(gameObject);
            "".length();
        }
        if (ObjectTracker.equal(gameObject.getId(), constants[0])) {
            this.trackedObjects.add(gameObject);
            "".length();
        }
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        NPC npc = npcSpawned.getNpc();
        // The two id checks are separate but feed one set; the HashSet keeps a single entry per
        // NPC.
        if (ObjectTracker.equal(npc.getId(), constants[1])) {
            this.watchedNpcs.add(npc);
            "".length();
        }
        if (ObjectTracker.equal(npc.getId(), constants[2])) {
            this.watchedNpcs.add(npc);
            "".length();
        }
    }

    public ObjectTracker() {
        // All three sets are final and only ever cleared, never replaced.
        this.watchedObjects = new HashSet();
        this.watchedNpcs = new HashSet();
    }
}
