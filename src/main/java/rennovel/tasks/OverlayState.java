package rennovel.tasks;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.inject.Singleton;

import net.runelite.api.GroundObject;
import net.runelite.api.NPC;
import net.runelite.api.Projectile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcChanged;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;

/**
 * One shared instance, on the event bus from the plugin's start. Its handlers collect what the overlays draw and
 * the puzzle tasks read; the getters hand out the live collections, and reset empties them.
 */
@Singleton
public class OverlayState {
    // Zebak's projectiles whose target tiles ZebakTask dodges (the first lands on a 5x5 area, the second on one tile)
    private static final int PRIMARY_PROJECTILE_ID = 1555;
    private static final int SECONDARY_PROJECTILE_ID = 2194;
    // The light puzzle's grid marker (LightPuzzleTask), the pressed plate (PressureOrderTask), the lit obelisk (SolveObeliskTask)
    private static final int GRID_MARKER_ID = 45344;
    private static final int PRESSED_PLATE_ID = 45341;
    private static final int LIT_OBELISK_ID = 11699;

    private final List<Projectile> primaryProjectiles = new ArrayList<>();
    private final List<Projectile> secondaryProjectiles = new ArrayList<>();
    private final List<GroundObject> groundObjects = new ArrayList<>();
    private final Map<GroundObject, Integer> primaryObjectLabels = new HashMap<>();
    private final Map<GroundObject, Integer> secondaryObjectLabels = new HashMap<>();
    private final List<WorldPoint> markedPoints = new ArrayList<>();
    private final List<WorldPoint> numberedTiles = new ArrayList<>();
    // the pressed plates' tiles not yet stepped on again, in order (PressureOrderTask takes the head once reached)
    private final Queue<WorldPoint> path = new ArrayDeque<>();
    private int targetX;

    public void reset() {
        this.primaryProjectiles.clear();
        this.secondaryProjectiles.clear();
        this.groundObjects.clear();
        this.primaryObjectLabels.clear();
        this.secondaryObjectLabels.clear();
        this.markedPoints.clear();
        this.numberedTiles.clear();
        this.path.clear();
        this.targetX = 0;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        Projectile projectile = event.getProjectile();
        if (projectile.getId() == PRIMARY_PROJECTILE_ID) {
            this.primaryProjectiles.add(projectile);
        } else if (projectile.getId() == SECONDARY_PROJECTILE_ID) {
            this.secondaryProjectiles.add(projectile);
        }
    }

    // Each obelisk that lights up is marked once, numbered in the order it lit.
    @Subscribe
    public void onNpcChanged(NpcChanged event) {
        NPC npc = event.getNpc();
        if (npc.getId() == LIT_OBELISK_ID && !this.markedPoints.contains(npc.getWorldLocation())) {
            this.markedPoints.add(npc.getWorldLocation());
        }
    }

    // The grid markers in the scene now, and each pressed plate's tile once, in the order it was pressed.
    @Subscribe
    public void onGameTick(GameTick event) {
        this.groundObjects.clear();
        for (TileObject object : TileObjects.getAll(GRID_MARKER_ID)) {
            if (object instanceof GroundObject) {
                this.groundObjects.add((GroundObject) object);
            }
        }
        for (TileObject plate : TileObjects.getAll(PRESSED_PLATE_ID)) {
            if (!this.numberedTiles.contains(plate.getWorldLocation())) {
                this.numberedTiles.add(plate.getWorldLocation());
                this.path.add(plate.getWorldLocation());
            }
        }
    }

    public List<Projectile> getPrimaryProjectiles() {
        return this.primaryProjectiles;
    }

    public List<Projectile> getSecondaryProjectiles() {
        return this.secondaryProjectiles;
    }

    public List<GroundObject> getGroundObjects() {
        return this.groundObjects;
    }

    public Map<GroundObject, Integer> getPrimaryObjectLabels() {
        return this.primaryObjectLabels;
    }

    public Map<GroundObject, Integer> getSecondaryObjectLabels() {
        return this.secondaryObjectLabels;
    }

    public List<WorldPoint> getMarkedPoints() {
        return this.markedPoints;
    }

    public List<WorldPoint> getNumberedTiles() {
        return this.numberedTiles;
    }

    public Queue<WorldPoint> getPath() {
        return this.path;
    }

    // WardenTask2 records the x of the lone barrier column ahead and compares its puzzle's x with it.
    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    public int getTargetX() {
        return this.targetX;
    }
}
