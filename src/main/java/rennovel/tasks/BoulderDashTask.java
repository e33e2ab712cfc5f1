package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.StatChanged;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.BoostingPotion;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.client.Static;

@TaskDesc(name = "Doing boulder dash", priority = 100, blocking = true, register = true)
public class BoulderDashTask extends AbstractToaTask {
    private static String[] strings;
    private final Set<NPC> ignoredNpcs;
    private static int[] constants;
    private static final int boulderNpcId;
    private static final int boulderAnimationId;
    private int cooldownTicks;
    private NPC currentTarget;
    private final Set<NPC> attackedNpcs = new HashSet<>();
    private int previousTier;
    private boolean needsRepositioning;
    private int lastAnimationTick;
    private static final Point[] lanePoints;
    private static final int[] boulderIds;

    @Inject
    protected BoulderDashTask(Client client, PluginContext context, TOAConfig config, SquireRennoVel plugin) {
        super(client, context, config);
        ignoredNpcs = new HashSet<>();
        needsRepositioning = false;
        previousTier = constants[0];
        cooldownTicks = constants[0];
        this.rennoVel = plugin;
    }

    private static void initConstants() {
        constants = new int[22];
        constants[0] = 0;
        constants[1] = 1;
        constants[2] = 4;
        constants[3] = 2;
        constants[4] = 3;
        constants[5] = 11780;
        constants[6] = 22;
        constants[7] = 29;
        constants[8] = 35;
        constants[9] = 245;
        constants[10] = 5;
        constants[11] = 6;
        constants[12] = 8;
        constants[13] = 9749;
        constants[14] = 11783;
        constants[15] = 7;
        constants[16] = 28;
        constants[17] = 32;
        constants[18] = 30;
        constants[19] = 34;
        constants[20] = 40;
        constants[21] = 11782;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return config.babaBoulderAttackStyle();
    }

    private static String decodeXor(String str, String key) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = key.toCharArray();
        int i = constants[0];
        for (char c : new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8).toCharArray()) {
            int i2 = i;
            i++;
            sb.append((char) (c ^ charArray[(i2 % charArray.length)]));
        }
        return String.valueOf(sb);
    }

    private static String decrypt(String str, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void reset() {
        this.currentTarget = null;
        this.ignoredNpcs.clear();
        this.attackedNpcs.clear();
        this.needsRepositioning = false;
        this.cooldownTicks = constants[0];
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Subscribe
    public void onStatChanged(StatChanged statChanged) {
        if (this.currentTarget != null) {
            this.attackedNpcs.add(this.currentTarget);
        }
    }

    static {
        initConstants();
        initStrings();
        boulderNpcId = constants[14];
        boulderAnimationId = constants[13];
        Point[] pointArr = new Point[constants[15]];
        pointArr[constants[0]] = new Point(constants[16], constants[17]);
        pointArr[constants[1]] = new Point(constants[18], constants[17]);
        pointArr[constants[3]] = new Point(constants[17], constants[19]);
        pointArr[constants[4]] = new Point(constants[17], constants[17]);
        pointArr[constants[2]] = new Point(constants[17], constants[18]);
        pointArr[constants[10]] = new Point(constants[20], constants[7]);
        pointArr[constants[11]] = new Point(constants[20], constants[8]);
        lanePoints = pointArr;
        int[] iArr = new int[constants[3]];
        iArr[constants[0]] = constants[21];
        iArr[constants[1]] = constants[14];
        boulderIds = iArr;
    }

    // Drinks a ranging potion once the ranged boost has mostly worn off.
    private void drinkRangingPotion() {
        Item item = Inventory.getFirst(candidate -> {
            return candidate.getName().toLowerCase().contains(strings[constants[3]]);
        });
        if (item == null || Skills.getBoostedLevel(Skill.RANGED) > (Skills.getLevel(Skill.RANGED) + BoostingPotion.RANGING_POTION.getBoostAmount(Skill.RANGED)) - constants[4]) {
            return;
        }
        item.interact(strings[constants[1]]);
    }

    @Override
    public boolean step() {
        NPC npc = findNearestNpc();
        if (npc == null) {
            reset();
            return false;
        }
        drinkRangingPotion();
        if (this.cooldownTicks > 0) {
            this.cooldownTicks -= constants[1];
            if (this.currentTarget == null || this.currentTarget.distanceTo(Players.getLocal()) < constants[2]) {
                return true;
            }
        }
        if (this.previousTier == constants[3] && getProgressTier() == constants[4] || this.previousTier == constants[1] && getProgressTier() == constants[3]) {
            this.needsRepositioning = true;
        }
        WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        this.previousTier = getProgressTier();
        if (this.needsRepositioning && npc.getId() != constants[5]) {
            if (!Movement.isRunEnabled()) {
                Movement.toggleRun();
            }
            WorldPoint firstSpot = toWorldPoint(new Point(constants[6], constants[7]));
            WorldPoint secondSpot = toWorldPoint(new Point(constants[6], constants[8]));
            WorldPoint currentLocation = Players.getLocal().getWorldLocation();
            // Walk to whichever of the two spots is closer
            Movement.setDestination(firstSpot.distanceTo2DHypotenuse(currentLocation) > secondSpot.distanceTo2DHypotenuse(currentLocation) ? secondSpot : firstSpot);
            return true;
        }
        if (Players.getLocal().getGraphic() == constants[9]) {
            this.needsRepositioning = true;
        }
        if (!this.needsRepositioning) {
            return false;
        }
        if (npc.getWorldArea().getX() <= worldLocation.getWorldX() && config.redX()) {
            if (toWorldPoint(lanePoints[constants[10]]).getWorldX() >= worldLocation.getWorldX()) {
                Movement.setDestination(worldLocation.dx(constants[1]));
                return true;
            }
            this.needsRepositioning = false;
            return false;
        }
        prepareInteraction();
        if (!Movement.isRunEnabled()) {
            Movement.toggleRun();
        }
        List<NPC> column = getNextBoulderColumn();
        WorldPoint startPoint = toWorldPoint(lanePoints[constants[0]]);
        if (startPoint.getWorldX() > worldLocation.getWorldX()) {
            Movement.setDestination(startPoint);
            return true;
        }
        List<WorldPoint> middlePoints = List.of(toWorldPoint(lanePoints[constants[4]]), toWorldPoint(lanePoints[constants[3]]), toWorldPoint(lanePoints[constants[2]]));
        List<WorldPoint> endPoints = List.of(toWorldPoint(lanePoints[constants[10]]), toWorldPoint(lanePoints[constants[11]]));
        int size = NPCs.getAll(boulderIds).size();
        if (column.isEmpty()) {
            WorldPoint target = toWorldPoint(lanePoints[constants[1]]);
            if (size == constants[12] || (this.currentTarget != null && this.currentTarget.getWorldArea().contains(worldLocation) && size > constants[10])) {
                target = endPoints.stream().min(Comparator.comparingDouble(point -> {
                    return point.distanceTo2DHypotenuse(worldLocation);
                })).orElse(null);
            }
            if (target.getWorldX() > worldLocation.getWorldX()) {
                Movement.setDestination(target);
            }
            return true;
        }
        NPC boulder = column.stream().filter(candidate -> {
            return candidate.getId() == boulderNpcId && !candidate.isDead();
        }).filter(candidate -> {
            return !this.ignoredNpcs.contains(candidate);
        }).filter(candidate -> {
            return candidate != this.currentTarget;
        }).findFirst().orElse(null);
        if (boulder == null) {
            WorldPoint laneMiddle = toWorldPoint(lanePoints[constants[4]]);
            WorldPoint laneHigh = toWorldPoint(lanePoints[constants[3]]);
            WorldPoint laneLow = toWorldPoint(lanePoints[constants[2]]);
            if (this.currentTarget == null) {
                return false;
            }
            WorldArea worldArea = this.currentTarget.getWorldArea();
            WorldPoint destination = Stream.of(new WorldPoint[]{laneMiddle, laneHigh, laneLow}).min(Comparator.comparingDouble(point -> {
                return point.distanceTo2DHypotenuse(worldArea.getCenter());
            })).orElse(null);
            if (middlePoints.stream().allMatch(point -> {
                return point.getWorldX() <= worldLocation.getWorldX();
            })) {
                if (middlePoints.contains(worldLocation)) {
                    destination = worldLocation.dx(constants[1]);
                } else if (worldArea.contains(worldLocation) && size > constants[10]) {
                    destination = endPoints.stream().min(Comparator.comparingDouble(point -> {
                        return point.distanceTo2DHypotenuse(worldLocation);
                    })).orElse(null);
                } else if (Math.abs(worldArea.getCenter().getWorldY() - worldLocation.getWorldY()) > constants[1]) {
                    destination = new WorldPoint(worldLocation.getWorldX() + constants[3], worldArea.getCenter().getWorldY(), client.getPlane());
                } else {
                    if (size <= constants[10]) {
                        return true;
                    }
                    destination = worldArea.getCenter();
                }
            }
            Movement.setDestination(destination);
            return true;
        }
        boulder.interact(strings[constants[0]]);
        if (Equipment.contains(item -> {
            return item.getName().contains(strings[constants[4]]);
        })) {
            this.cooldownTicks = constants[1];
        }
        this.currentTarget = boulder;
        return true;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        if (animationChanged.getActor() == findNearestNpc() && animationChanged.getActor().getAnimation() == boulderAnimationId) {
            this.lastAnimationTick = Static.getClient().getTickCount();
        }
    }

    // Boulders in the column ahead of the player that has no boulder of the same type in front of it.
    private List<NPC> getNextBoulderColumn() {
        List<NPC> all = NPCs.getAll(boulderIds);
        int worldX = Players.getLocal().getWorldX();
        int x = worldX;
        Iterator<NPC> it = all.iterator();
        while (it.hasNext()) {
            NPC npc = it.next();
            if (npc.getWorldLocation().getX() >= worldX && NPCs.getAll(other -> {
                return other.getId() == npc.getId() && other.getWorldLocation().getX() != npc.getWorldLocation().getX() && other.getWorldArea().getX() + other.getWorldArea().getWidth() < npc.getWorldLocation().getX() && other.getWorldArea().getX() >= worldX;
            }).isEmpty()) {
                x = npc.getWorldLocation().getX();
            }
        }
        int i = x;
        return all.stream().filter(other -> {
            return other.getWorldLocation().getX() == i;
        }).collect(Collectors.toList());
    }

    private static void initStrings() {
        strings = new String[constants[2]];
        strings[constants[0]] = decrypt("", "");
        strings[constants[1]] = decodeXor("", "");
        strings[constants[3]] = decrypt("", "");
        strings[constants[4]] = decrypt("", "");
    }
}
