package rennovel.tasks;

import java.awt.Point;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.RegionPoint;
import net.unethicalite.client.Static;

// The light puzzle in Het's room, in region-local tiles: the tiles whose objects must be cleared, the mirror
// tiles with the orientation each mirror needs, and the tile to wait on for the beam. No such tile is known,
// so the lists are empty and there is no wait tile.
public class LightPuzzleArea {
    // Het's room (AkkhaTask's region)
    private static final int REGION_ID = 14674;

    private static final List<Point> ACTION_POINTS = List.of();
    private static final Map<Point, Integer> ORIENTATIONS = Map.of();
    private static final Point WAIT_POINT = null;

    private final Client client;

    private LightPuzzleArea(Client client) {
        this.client = client;
    }

    // The puzzle when Het's room is loaded, else null
    public static LightPuzzleArea find() {
        Client client = Static.getClient();
        for (int region : client.getMapRegions()) {
            if (region == REGION_ID) {
                return new LightPuzzleArea(client);
            }
        }
        return null;
    }

    public List<Point> getActionPoints() {
        return ACTION_POINTS;
    }

    public Map<Point, Integer> getOrientations() {
        return ORIENTATIONS;
    }

    public Point getWaitPoint() {
        return WAIT_POINT;
    }

    public WorldPoint toWorld(Point point) {
        return WorldPoint.toLocalInstance(client, new RegionPoint(point.x, point.y, client.getPlane(), REGION_ID).toWorld())
                .stream().findFirst().orElse(null);
    }

    // True on a mirror tile of the puzzle
    public boolean contains(WorldPoint worldPoint) {
        return ORIENTATIONS.keySet().stream().anyMatch(point -> worldPoint.equals(toWorld(point)));
    }
}
