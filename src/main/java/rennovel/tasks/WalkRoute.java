package rennovel.tasks;

import java.util.List;

import net.runelite.api.Point;

// A looping walk around Akkha, in region-local tiles, and the tiles on it to attack from.
public class WalkRoute {
    private final List<Point> path;
    private final List<Point> attackTiles;

    public WalkRoute(List<Point> path, List<Point> attackTiles) {
        this.path = path;
        this.attackTiles = attackTiles;
    }

    public List<Point> getPath() {
        return path;
    }

    public List<Point> getAttackTiles() {
        return attackTiles;
    }
}
