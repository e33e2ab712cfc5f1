package rennovel.tasks;

import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;

// Akkha's four elements. ActivityTracker queues one each time an object that marks it spawns; the memory
// tasks walk to its tile in Akkha's room. No marking object id or tile is known, so both tables are empty: no
// object maps to an element and an element has no tile.
public enum ActionType {
    DEATH,
    FIRE,
    AIR,
    LIGHTNING;

    // Akkha's room (AkkhaPrayerTask's region)
    private static final int REGION_ID = 14676;

    private static final Map<Integer, ActionType> BY_OBJECT_ID = Map.of();

    // Region-local tiles
    private static final Map<ActionType, Point> TILES = Map.of();

    public static ActionType fromObjectId(int objectId) {
        return BY_OBJECT_ID.get(objectId);
    }

    // origin is the room's region-local (0, 0) in the instance
    public WorldPoint toWorldPoint(WorldPoint origin) {
        Point tile = TILES.get(this);
        if (origin == null || tile == null) {
            return null;
        }
        return origin.dx(tile.getX()).dy(tile.getY());
    }

    public WorldPoint getWorldPoint(Client client) {
        Point tile = TILES.get(this);
        if (tile == null) {
            return null;
        }
        return WorldPoint.toLocalInstance(client, new RegionPoint(tile.getX(), tile.getY(), client.getPlane(), REGION_ID).toWorld())
                .stream().findFirst().orElse(null);
    }
}
