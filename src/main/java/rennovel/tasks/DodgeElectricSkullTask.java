/*
 * Dodges a skull graphic that lands within four tiles of the local player. onGraphicsObjectCreated
 * records the skull's tile with an expiry five client ticks ahead, and clears it when a second
 * graphic id appears on that same tile. While the record is live, execute walks to a walkable tile
 * beside the skull, or else to a nearby tile more than four tiles from it, and calls sleep on the
 * shared MoveToSafespotTask first. reset forgets the tile.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Comparator;
import java.util.stream.Stream;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Dodging electric skull", priority = 30, blocking = true, register = true)
public class DodgeElectricSkullTask extends WardenTask {

    /**
     * Filled once by initConstants in the static block; the code indexes it in place of small
     * numeric literals.
     */
    private static int[] constants;

    /**
     * Tile of the most recent nearby skull; null means there is nothing to dodge.
     */
    private WorldPoint skullTile;

    /**
     * Only read after skullTile is known to be non-null, so the stale value that reset leaves
     * behind is harmless.
     */
    private int expiryTick;
    @Inject
    private MoveToSafespotTask safespotTask;


    private static final int skullGraphicId;

    private static final int clearGraphicId;

    static {
        // Must run before the two reads below, which would otherwise index a null array.
        initConstants();
        clearGraphicId = constants[9];
        skullGraphicId = constants[7];
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    @Override
    public void reset() {
        super.reset();
        this.skullTile = null;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = 4;
        constants[3] = 35;
        constants[4] = "   ".length();
        constants[5] = -" ".length();
        constants[6] = 2;
        constants[7] = 1447;
        constants[8] = 5;
        constants[9] = 2198;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return null;
    }

    /**
     * Example: skull id 1447 lands three tiles away at tick 200, so expiryTick becomes 205.
     * execute keeps dodging through tick 205 and drops the record at tick 206. A skull more than
     * four tiles away is ignored. When no skull is recorded, equals(null) is false, so the
     * clearing id does nothing.
     */
    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        final WorldPoint tile = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
        if (isEqual(event.getGraphicsObject().getId(), constants[7])) { //skull dropped
            if (isGreater(tile.distanceTo(Players.getLocal()), constants[2])) return;
            this.skullTile = tile;
            this.expiryTick = client.getTickCount() + constants[8];
        } else if (isEqual(event.getGraphicsObject().getId(), constants[9]) && tile.equals(this.skullTile)) {
            this.skullTile = null;
        }
    }

    /**
     * Takes the four orthogonal neighbours (west, east, south, north). It drops any neighbour
     * inside the nearest warden's area or not walkable, then picks the one with the smallest
     * straight-line distance to the player. It returns null when none survive.
     */
    private WorldPoint findReachableSkullNeighbor() {
        final WorldPoint[] neighbors = new WorldPoint[constants[2]];
        neighbors[constants[0]] = skullTile.dx(constants[5]);
        neighbors[constants[1]] = skullTile.dx(constants[1]);
        neighbors[constants[6]] = skullTile.dy(constants[5]);
        neighbors[constants[4]] = skullTile.dy(constants[1]);

        // The nested isZero ternaries amount to plain negation: keep tiles for which the check is
        // false.
        return Stream.of(neighbors)
                .filter(tile -> ((isZero(tile.equals(skullTile) ? 1 : 0)) ? 1 : 0) != 0)
                .filter(tile -> ((isZero(this.getNearestWarden().getWorldArea().contains(tile) ? 1 : 0)) ? 1 : 0) != 0)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingDouble(tile -> tile.distanceToHypotenuse(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    /**
     * Fallback when no neighbour of the skull works. From the tiles of a size-3 area built at the
     * player's tile, it keeps walkable tiles more than four tiles from the skull and returns the
     * nearest to the player, or null.
     */
    private WorldPoint findReachablePlayerNeighbor() {
        return Players.getLocal().getWorldLocation().createWorldArea(constants[4]).toWorldPointList()
                .stream()
                .filter(tile -> ((isGreater(tile.distanceTo(this.skullTile), constants[2])) ? 1 : 0) != 0)
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal())))
                .orElse(null);
    }

    @Override
    public boolean execute() {
        // Expired or absent skull: clear it and report false so the task stops acting.
        if (!isNotNull(this.skullTile) || isGreater(client.getTickCount(), this.expiryTick)) {
            this.skullTile = null;
            return constants[0] != 0;
        }
        final int distance = skullTile.distanceTo(Players.getLocal().getWorldLocation());
        // Move next to the skull unless already adjacent to it
        if (isNotEqual(distance, constants[1]) && !isGreater(distance, constants[2])) {
            // Runs before any destination is searched, so the safespot task is put to sleep even
            // when both searches fail.
            safespotTask.sleep(constants[3]);
            WorldPoint dest = findReachableSkullNeighbor();
            if (isNull(dest)) {
                dest = findReachablePlayerNeighbor();
                if (isNull(dest)) return constants[0] != 0;
            }
            Movement.setDestination(dest);
        }
        // True whenever a live skull exists, whether or not a move was issued.
        return constants[1] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    @Inject
    protected DodgeElectricSkullTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }
}
