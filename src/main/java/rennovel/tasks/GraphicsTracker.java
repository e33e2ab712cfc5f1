/*
 * Collects graphics objects of several ids as the game creates them: a list for four ids, plus two
 * maps keyed by world tile, one for a spawn effect and one for a despawn effect. Each spawn effect
 * also stores its creation tick in spawnTicks, and each game tick removes entries from it once
 * they are more than constants[8] (8) ticks old; the effect maps are emptied only by reset. An NPC
 * animation change to any animation but one id empties the list, and any game state change empties
 * spawnTicks.
 */
package rennovel.tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.client.Static;

@Singleton
public class GraphicsTracker {

    private int phase;
    /**
     * Graphics objects with ids constants[1] to [4], in creation order; a list, so duplicates are
     * possible.
     */
    private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
    /**
     * Maps a tile to the tick of the last spawn effect there; a newer effect on the same tile
     * overwrites the tick.
     */
    private final Map<WorldPoint, Integer> spawnTicks;
    private static int[] constants;
    /**
     * Maps a tile to its latest despawn effect; one entry per tile, and the tick handler does not
     * remove entries.
     */
    private final Map<WorldPoint, GraphicsObject> despawnEffects;
    private static final int DESPAWN_GFX_ID;
    private final Map<WorldPoint, GraphicsObject> spawnEffects;
    private static final int SPAWN_GFX_ID;

    public void reset() {
        this.phase = constants[0];
        this.graphicsObjects.clear();
        this.spawnTicks.clear();
        this.despawnEffects.clear();
        this.spawnEffects.clear();
    }

    public Map<WorldPoint, GraphicsObject> getDespawnEffects() {
        return this.despawnEffects;
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        // Drop spawn markers that are older than the tick limit.
        Iterator<WorldPoint> iterator = this.spawnTicks.keySet().iterator();
        while (iterator.hasNext()) {
            WorldPoint worldPoint = iterator.next();
            // Age is the current tick minus the stored tick; with the limit of 8, an entry from
            // tick 100 stays through tick 108 and is removed at tick 109.
            if (greaterThan(Static.getClient().getTickCount() - this.spawnTicks.get(worldPoint), constants[8])) {
                // Removing through the iterator avoids ConcurrentModificationException while
                // walking the key set.
                iterator.remove();
                "".length();
                if ("   ".length() >= 0) continue;
                return;
            }
            "".length();
            if ((-"   ".length() & ~-"   ".length()) <= 0) continue;
            return;
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        Actor actor = animationChanged.getActor();
        // Player animations are ignored; any other actor is cast to NPC.
        if (isNonZero(actor instanceof Player ? 1 : 0)) {
            return;
        }
        NPC npc = (NPC)actor;
        // Only an animation other than constants[7] empties the list.
        if (equal(npc.getAnimation(), constants[7])) {
            return;
        }
        this.graphicsObjects.clear();
    }

    public Map<WorldPoint, Integer> getSpawnTicks() {
        return this.spawnTicks;
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged gameStateChanged) {
        // Runs on every state change, not only loading, and leaves the effect maps and the list
        // untouched.
        this.spawnTicks.clear();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    public List<GraphicsObject> getGraphicsObjects() {
        return this.graphicsObjects;
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated graphicsObjectCreated) {
        GraphicsObject graphicsObject = graphicsObjectCreated.getGraphicsObject();
        int id = graphicsObject.getId();
        if (!GraphicsTracker.notEqual(id, constants[1]) || !GraphicsTracker.notEqual(id, constants[2]) || !GraphicsTracker.notEqual(id, constants[3]) || equal(id, constants[4])) {
            this.graphicsObjects.add(graphicsObject);
            "".length();
        }
        if (equal(id, constants[5])) {
            // Converts the scene-local position to a world tile, so effects on the same tile share
            // one key.
            WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
            // The tick and the effect are stored under the same tile, so both maps share keys
            // until the tick handler removes the tick.
            this.spawnTicks.put(worldPoint, Static.getClient().getTickCount());
            "".length();
            this.spawnEffects.put(worldPoint, graphicsObject);
            "".length();
            "".length();
            if (-" ".length() <= ((0xB9 ^ 0xB1) & ~(0xBB ^ 0xA3))) return;
        } else if (equal(id, constants[6])) {
            WorldPoint worldPoint = WorldPoint.fromLocal(Static.getClient(), graphicsObject.getLocation());
            this.despawnEffects.put(worldPoint, graphicsObject);
            "".length();
        }
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    private static boolean equal(int left, int right) {
        return left == right;
    }

    /**
     * The three maps are created here and the list at its declaration; all are final and only
     * emptied in place.
     */
    public GraphicsTracker() {
        this.spawnTicks = new HashMap();
        this.despawnEffects = new HashMap();
        this.spawnEffects = new HashMap();
        this.phase = constants[0];
    }

    static {
        GraphicsTracker.initConstants();
        DESPAWN_GFX_ID = constants[6];
        SPAWN_GFX_ID = constants[5];
    }

    public Map<WorldPoint, GraphicsObject> getSpawnEffects() {
        return this.spawnEffects;
    }

    // Builds the table of ids and thresholds used by this class.
    private static void initConstants() {
        constants = new int[9];
        // Index 0 evaluates to 0, the starting phase, and index 8 to 8, the tick limit; the other
        // entries are graphics or animation ids.
        GraphicsTracker.constants[0] = (0xff ^ 0xbd ^ (0x73 ^ 0x3a)) & (0x1a ^ 0x67 ^ (0xcb ^ 0xbd) ^ -" ".length());
        GraphicsTracker.constants[1] = -(~0x2088 & 0x3789) & (~3 & 0x1faf);
        GraphicsTracker.constants[2] = -(~0xd0a & 0x7f5b) & (~0 & 0x7afd);
        GraphicsTracker.constants[3] = -(~0x244 & 0x7756) & (~0x200 & 0x7fbf);
        GraphicsTracker.constants[4] = ~0x4400 & 0x4caf;
        GraphicsTracker.constants[5] = -(~0x45c5 & 0x6dc7) & (~0x200 & 0x2fa7);
        GraphicsTracker.constants[6] = ~0x1514 & 0x1ddf;
        GraphicsTracker.constants[7] = ~0x22a & 0x27ff;
        GraphicsTracker.constants[8] = 0x8c ^ 0x84;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }
}
