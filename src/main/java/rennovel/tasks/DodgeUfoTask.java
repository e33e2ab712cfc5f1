/*
 * When the local player stands inside the area of a game object whose ID is in requiredIds, walks
 * to the nearest free tile around them. Candidate tiles must be walkable and covered by no such
 * object. execute returns true only when it issues a move.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "Dodging ufos",
        priority = 100
)
public class DodgeUfoTask extends ObeliskTask
{
    @Inject
    protected DodgeUfoTask(
            final Client client,
            final PluginContext pctx,
            final TOAConfig config)
    {
        super(client, pctx, config);
    }

    @Override
    public boolean execute()
    {
        final WorldPoint worldPoint = Players.getLocal().getWorldLocation();
        // The cast means any object whose ID is in requiredIds must be a GameObject.
        final TileObject dangerousObject = TileObjects.getNearest(obj ->
                requiredIds.contains(obj.getId()) && ((GameObject) obj).getWorldArea().contains(worldPoint));

        // Not standing under a UFO, nothing to dodge
        if (dangerousObject == null)
        {
            return false;
        }

        // Candidate tiles come from a 5-tile area built from the player's own tile.
        final WorldPoint safePoint = worldPoint
                .createWorldArea(5)
                .toWorldPointList()
                .stream()
                .filter(pt ->
                {
                    final TileObject check = TileObjects.getNearest(obj ->
                            requiredIds.contains(obj.getId()) && ((GameObject) obj).getWorldArea().contains(pt));

                    return check == null;
                })
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(pt -> pt.distanceTo(worldPoint)))
                .orElse(null);

        // No free walkable tile in range: no move is made and false is returned.
        if (safePoint == null)
        {
            return false;
        }

        Movement.setDestination(safePoint);
        return true;
    }
}
