/*
 * Makes the player step off a tile after a projectile with id 2210 spawns. onProjectileSpawned
 * stores the player's tile at spawn time. execute reads it while any such projectile is still in
 * flight, walks one tile north of it and calls sleep on the shared MoveToSafespotTask. Once no
 * such projectile remains, the stored tile is dropped.
 */
package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.Projectiles;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Dodging Solidify Attack", priority = 30, blocking = true, register = true)
public class DodgeSolidifyTask extends WardenTask {

    private static int[] constants;

    /**
     * Player position captured when the projectile spawned; null after it has been acted on, or
     * when no projectile is present.
     */
    private WorldPoint lastPlayerTile;

    @Inject
    private MoveToSafespotTask safespotTask;


    private static final int solidifyProjectileId;

    static {
        initConstants();
        solidifyProjectileId = constants[2];
    }

    @Inject
    protected DodgeSolidifyTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    private static void initConstants() {
        constants = new int[4];
        constants[0] = " ".length();
        constants[1] = ((0x64 ^ 0x4A) << (0x73 ^ 0x79) << (0xD4 ^ 0xAA) ^ (0x37 ^ 0x7 ^ (0x82 ^ 0x94) - (0x6C ^ 0x1F) + (0x2E ^ 0x6 ^ (0x75 ^ 0x6D)) - "   ".length()) << "  ".length()) << (" ".length() << (0xC0 ^ 0xC5)) & (0x79 ^ 0x4A ^ (0x57 ^ 0x66) - (0x76 ^ 0x55) + "   ".length() + (0xA2 ^ 0xAB) - "  ".length()) & -" ".length();
        constants[2] = 2210;
        // One shifted left by one, giving 2, the argument passed to safespotTask.sleep.
        constants[3] = " ".length() << " ".length();
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        if (isEqual(event.getProjectile().getId(), constants[2])) {
            // A later spawn overwrites the tile, so only the newest projectile's position is
            // dodged from.
            this.lastPlayerTile = Players.getLocal().getWorldLocation();
        }
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    @Override
    public void reset() {
        this.lastPlayerTile = null;
    }

    @Override
    public boolean execute() {
        // The ternary and isNonZero are just the isEmpty check. With no projectile left, the
        // stored tile is discarded and the idle result from constants[1] is returned.
        if (isNonZero(Projectiles.getAll(constants[2]).isEmpty() ? 1 : 0)) {
            this.lastPlayerTile = null;
            return constants[1] != 0;
        }
        if (isNotNull(this.lastPlayerTile)) {
            // dy with a positive offset gives the tile one step north of the captured position.
            final WorldPoint tile = this.lastPlayerTile.dy(constants[0]);
            // If the player already stands on that tile, nothing is issued and the record is kept
            // for later calls.
            if (isZero(tile.equals(Players.getLocal().getWorldLocation()) ? 1 : 0)) {
                Movement.setDestination(tile);
                this.safespotTask.sleep(constants[3]);
                // Clearing the record limits each spawn to a single move command.
                this.lastPlayerTile = null;
                return constants[0] != 0;
            }
        }
        return constants[1] != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return null;
    }
}
