/*
 * Holds the player on a fixed primary safespot, converted through toWorldPoint. When graphic 2236
 * or 2235 lands exactly on that spot, it switches to a secondary or sentinel point for the next 6
 * or 10 execute calls. Because the class is a Guice singleton, the dodge tasks that inject it
 * share this instance and its state. A move is skipped when the player is already on the target or
 * any GameObject covers it.
 */
package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@Singleton
@TaskDesc(name = "Moving to safespot", priority = 25, blocking = true, register = true)
public class MoveToSafespotTask extends WardenTask {

    private static final Point primarySafespot;

    private static final Point secondarySafespot;

    private static final Point sentinelSafespot;

    private static final int safespotGraphicId;
    private static final int spawnGraphicId;

    private static int[] constants;

    /**
     * Execute calls left during which targetSafespot replaces the primary spot; 0 means no
     * override is pending.
     */
    private int moveCountdown = constants[0];
    /**
     * Only ever null or one of the two static alternative Points, which is why isSame can compare
     * by reference.
     */
    private Point targetSafespot;

    static {
        initConstants();
        safespotGraphicId = constants[4];
        spawnGraphicId = constants[3];
        primarySafespot = new Point(constants[7], constants[8]);
        secondarySafespot = new Point(constants[9], constants[8]);
        sentinelSafespot = new Point(constants[10], constants[11]);
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    @Override
    public void reset() {
        super.reset();
        this.targetSafespot = null;
        // Zeroing the countdown is enough to stop the override, because targetSafespot is only
        // read while the countdown is positive.
        this.moveCountdown = constants[0];
    }

    private static boolean isSame(Object o, Object o2) {
        return o == o2;
    }

    private static void initConstants() {
        constants = new int[12];
        constants[0] = 0;
        constants[1] = " ".length();
        constants[2] = 4;
        constants[3] = 2236;
        constants[4] = 2235;
        constants[5] = 6;
        constants[6] = 10;
        constants[7] = 28;
        constants[8] = 37;
        constants[9] = 30;
        constants[10] = 29;
        constants[11] = 38;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Override
    public boolean execute() {
        WorldPoint safespot = toWorldPoint(primarySafespot);

        //A pending move overrides the default safespot
        if (isPositive(this.moveCountdown)) {
            // Decrements before use. Example for the sentinel with countdown 10: calls 1 to 5
            // leave 9 down to 5 and return false without moving. Calls 6 to 10 leave 4 down to 0
            // and head for the sentinel. Call 11 finds 0 and falls back to primary.
            this.moveCountdown -= constants[1];
            if (isSame(this.targetSafespot, sentinelSafespot) && isGreater(this.moveCountdown, constants[2])) {
                return constants[0] != 0;
            }
            safespot = toWorldPoint(this.targetSafespot);
        }

        //If we're already on the tile, nothing to do
        if (isNonZero(client.getLocalPlayer().getWorldLocation().equals(safespot) ? 1 : 0)) {
            return constants[0] != 0;
        }

        //Check if at least one gameobject is on the target tile
        final WorldPoint finalTile = safespot;
        // Any GameObject whose area contains the target tile blocks the move and yields false.
        if (isPositive(TileObjects.getAll(o -> isNonZero(o instanceof GameObject ? 1 : 0) && isNonZero(((GameObject) o).getWorldArea().contains(finalTile) ? 1 : 0)).size())) {
            return constants[0] != 0;
        }

        Movement.setDestination(safespot);
        // True only when a destination was actually set.
        return constants[1] != 0;
    }

    @Inject
    protected MoveToSafespotTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event) {
        final int dropId = event.getGraphicsObject().getId();
        // Only the two ids are considered, and only when they land on the primary tile. A new drop
        // restarts the countdown and replaces the target.
        if (isNotEqual(dropId, constants[3]) && !isEqual(dropId, constants[4])) return;
        final WorldPoint tile = WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation());
        if (tile.equals(toWorldPoint(primarySafespot))) {
            // 2236 gives 6 calls on the secondary spot. 2235 gives 10 calls, the first five spent
            // waiting, on the sentinel spot.
            this.moveCountdown = (isEqual(dropId, constants[3])) ? constants[5] : constants[6];
            this.targetSafespot = (isEqual(dropId, constants[3])) ? secondarySafespot : sentinelSafespot;
        }
    }
}
