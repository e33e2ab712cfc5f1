/*
 * Keeps a list of the NPCs of one id that are currently spawned, adding them on spawn events and
 * removing them on despawn events; reset empties it.
 */
package rennovel.tasks;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import net.runelite.api.NPC;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class NpcTracker {
    public static final int NPC_ID;
    private static int[] constants;
    /**
     * An ArrayList, so a repeated spawn event for one NPC adds it twice and a despawn removes only
     * one copy.
     */
    private final List<NPC> npcs;

    public List<NPC> getNpcs() {
        // Returns the live list, so callers see later spawns and despawns.
        return this.npcs;
    }

    public void reset() {
        this.npcs.clear();
    }

    private static boolean equal(int left, int right) {
        return left == right;
    }

    static {
        NpcTracker.initConstants();
        NPC_ID = constants[0];
    }

    public NpcTracker() {
        this.npcs = new ArrayList();
    }

    // Builds the table holding the tracked NPC id.
    private static void initConstants() {
        constants = new int[1];
        NpcTracker.constants[0] = ~0x20 & 0x2e27;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned npcSpawned) {
        NPC npc = npcSpawned.getNpc();
        if (NpcTracker.equal(npc.getId(), constants[0])) {
            this.npcs.add(npc);
            "".length();
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned npcDespawned) {
        NPC npc = npcDespawned.getNpc();
        if (NpcTracker.equal(npc.getId(), constants[0])) {
            this.npcs.remove(npc);
            "".length();
        }
    }
}
