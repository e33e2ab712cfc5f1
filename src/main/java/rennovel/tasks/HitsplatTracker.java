/*
 * Keeps a running total of damage from hitsplats the local player deals to one NPC, fed by
 * RuneLite hitsplat events. The total grows only while the local player's animation equals
 * TRACKED_ANIMATION. Hitting a different NPC resets the total to constants[0] before adding the
 * new hit, so the total always belongs to the NPC held in target.
 */
package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.Hitsplat;
import net.runelite.api.NPC;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class HitsplatTracker {
    private static final int TRACKED_ANIMATION;

    private static int[] constants;
    private int damage;

    private NPC target;

    @Inject
    protected Client client;

    public int getDamage() {
        return damage;
    }

    /**
     * Compares by reference, so only the exact NPC object last hit gets the running total; any
     * other NPC gets constants[0].
     */
    public int getDamageTo(NPC npc) {
        if (same(npc, target)) {
            return damage;
        } else {
            return constants[0];
        }
    }

    /**
     * Leaves target unchanged, so later hits on the same NPC add to the value set here.
     */
    public void setDamage(int damage) {
        this.damage = damage;
    }

    static {
        // This must run before TRACKED_ANIMATION is read, because constants is still null until it
        // is filled.
        initConstants();
        TRACKED_ANIMATION = constants[1];
    }

    private static void initConstants() {
        constants = new int[0x2];
        constants[0x1] = ~0 & 0x1dda;
        constants[0x0] = (0x96 ^ 0xb7) & ~(0x29 ^ 8);
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied hitsplatApplied) {
        Actor actor = hitsplatApplied.getActor();
        Hitsplat hitsplat = hitsplatApplied.getHitsplat();

        // Counts only hitsplats the local player dealt on an NPC, never those landing on a
        // player.
        if (isNonZero(hitsplat.isMine() ? 1 : 0) && actor instanceof NPC) {
            NPC newTarget = (NPC) actor;
            // Only hits landed while the local player plays the tracked animation are counted
            if (isNull(newTarget) || notEqual(client.getLocalPlayer().getAnimation(), TRACKED_ANIMATION)) {
                return;
            }

            // On a target switch the old total is dropped, and the hit that caused the switch
            // becomes the first one counted.
            if (notSame(target, newTarget)) {
                target = newTarget;
                damage =  constants[0];
            }

            damage += hitsplat.getAmount();
        }
    }

    private static boolean notEqual(int a, int b){
        return (a!=b);
    }
    private static boolean isNull(Object x){
        return (x==null);
    }
    private static boolean notSame(Object a, Object b){
        return (a!=b);
    }
    private static boolean same(Object a, Object b){
        return (a==b);
    }
    private static boolean isNonZero(int value){
        return (value!=0);
    }
}
