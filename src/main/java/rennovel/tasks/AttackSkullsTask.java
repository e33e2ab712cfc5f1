package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Attacking skulls",
        priority = 100,
        blocking = true,
        register = true
)
public class AttackSkullsTask extends AbstractWardenTask {
    private static String[] strings;
    private static final Point ATTACK_POSITION;
    private static final Point SEARCH_ANCHOR;
    private static final Point DESPAWN_POSITION;
    private static int[] numbers;
    private NPC target;
    private final Set<NPC> attackedSkulls = new HashSet<NPC>();
    private boolean repositioning;
    private int spawnTick;

    @Inject
    protected AttackSkullsTask(Client client, PluginContext ctx, TOAConfig config) {
        super(client, ctx, config);
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isSame(Object first, Object second) {
        return first == second;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getSpecialSetupBox() {
        return null;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.skullsGear();
    }

    @Subscribe
    public void onStatChanged(StatChanged event) {
        if (isNull(this.target)) {
            return;
        }
        if (isSame(event.getSkill(), Skill.HITPOINTS)) {
            return;
        }
        // Experience in a non-hitpoints skill means the current target has been hit
        this.attackedSkulls.add(this.target);
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        if (isEqual(event.getNpc().getId(), numbers[6])) {
            this.spawnTick = client.getTickCount();
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.attackedSkulls.clear();
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (isEqual(event.getNpc().getId(), numbers[6])) {
            Log.info(strings[numbers[5]]);
            Movement.setDestination(toWorldPoint(DESPAWN_POSITION));
            this.repositioning = numbers[5] != 0;
        }
    }

    @Override
    public boolean execute() {
        if (isEqual(this.getBossId(), numbers[0]) || isEqual(this.getBossId(), numbers[1])) {
            this.reset();
        }
        if (isZero(this.isPhaseActive() ? 1 : 0)) {
            this.repositioning = (numbers[2] != 0);
        }
        if (isNonZero(this.repositioning ? 1 : 0)) {
            if (isZero(Players.getLocal().isMoving() ? 1 : 0)) {
                this.repositioning = (numbers[2] != 0);
            }
            return this.repositioning;
        }
        NPC nearest = NPCs.getNearest(this.toWorldPoint(SEARCH_ANCHOR), npc -> {
            boolean matches;
            if (isEqual(npc.getId(), numbers[6]) && isZero(this.attackedSkulls.contains(npc) ? 1 : 0) && isZero(npc.isDead() ? 1 : 0)) {
                matches = (numbers[5] != 0);
                "".length();
                if (null != null) {
                    return false;
                }
            } else {
                matches = (numbers[2] != 0);
            }
            return matches;
        });
        if (isNonZero(this.isPhaseActive() ? 1 : 0)) {
            if (isNull(nearest)) {
                if (isZero(this.repositioning ? 1 : 0)) {
                    WorldPoint waitPoint = this.toWorldPoint(new Point(numbers[3], numbers[4]));
                    if (isPositive(waitPoint.distanceTo(Players.getLocal()))) {
                        if (isNonZero(this.getGraphicsTiles().contains(waitPoint) ? 1 : 0)) {
                            return numbers[5] != 0;
                        }
                        Movement.setDestination(waitPoint);
                    }
                }
                return numbers[5] != 0;
            }
            WorldPoint attackPoint = this.toWorldPoint(ATTACK_POSITION);
            if (isZero(Players.getLocal().getWorldLocation().equals(attackPoint) ? 1 : 0)) {
                if (isNonZero(this.getGraphicsTiles().contains(attackPoint) ? 1 : 0)) {
                    return numbers[5] != 0;
                }
                Movement.setDestination(attackPoint);
            }
            return numbers[5] != 0;
        }
        if (isNull(nearest)) {
            nearest = NPCs.getNearest(npc -> {
                boolean matches;
                if (isEqual(npc.getId(), numbers[6]) && isZero(npc.isDead() ? 1 : 0)) {
                    matches = (numbers[5] != 0);
                    "".length();
                    if (-1 >= 1) {
                        throw null;
                    }
                } else {
                    matches = (numbers[2] != 0);
                }
                return matches;
            });
            if (isNull(nearest)) {
                if (isNull(NPCs.getNearest(numbers[6]))) {
                    WorldPoint idlePoint = this.toWorldPoint(new Point(numbers[3], numbers[7]));
                    if (isPositive(idlePoint.distanceTo(Players.getLocal())) && isNonZero(this.isPhaseActive() ? 1 : 0)) {
                        Movement.setDestination(idlePoint);
                        return numbers[5] != 0;
                    }
                    return numbers[2] != 0;
                }
                WorldPoint waitPoint = this.toWorldPoint(new Point(numbers[3], numbers[4]));
                if (isPositive(waitPoint.distanceTo(Players.getLocal()))) {
                    Movement.setDestination(waitPoint);
                    return numbers[5] != 0;
                }
                return numbers[2] != 0;
            }
            this.attackedSkulls.clear();
        }
        nearest.interact(strings[numbers[2]]);
        this.target = nearest;
        return numbers[5] != 0;
    }

    private static void initStrings() {
        strings = new String[numbers[13]];
        AttackSkullsTask.strings[numbers[2]] = AttackSkullsTask.decrypt("jky0uoTbobA=", "LjFWa");
        AttackSkullsTask.strings[numbers[5]] = AttackSkullsTask.decrypt("bsG2uzs3jFWrGPkuuCrXYWfwH4BOGVB4", "WfLoU");
    }

    private static void initNumbers() {
        numbers = new int[15];
        AttackSkullsTask.numbers[0] = 11763;
        AttackSkullsTask.numbers[1] = 11764;
        AttackSkullsTask.numbers[2] = 0;
        AttackSkullsTask.numbers[3] = 32;
        AttackSkullsTask.numbers[4] = 37;
        AttackSkullsTask.numbers[5] = 1;
        AttackSkullsTask.numbers[6] = 11772;
        AttackSkullsTask.numbers[7] = 41;
        AttackSkullsTask.numbers[8] = 23;
        AttackSkullsTask.numbers[9] = 48;
        AttackSkullsTask.numbers[10] = 38;
        AttackSkullsTask.numbers[11] = 42;
        AttackSkullsTask.numbers[12] = 34;
        AttackSkullsTask.numbers[13] = 2;
        AttackSkullsTask.numbers[14] = 8;
    }

    static {
        AttackSkullsTask.initNumbers();
        AttackSkullsTask.initStrings();
        SEARCH_ANCHOR = new Point(numbers[8], numbers[9]);
        ATTACK_POSITION = new Point(numbers[10], numbers[11]);
        DESPAWN_POSITION = new Point(numbers[12], numbers[11]);
    }

    // Decodes an embedded string with DES, keyed by the first bytes of the key's MD5 digest
    private static String decrypt(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), numbers[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(numbers[13], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }
}
