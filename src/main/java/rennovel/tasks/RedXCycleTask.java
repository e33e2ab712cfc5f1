package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ActorDeath;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Red X Cycle",
	priority = 50,
	register = true
)
public class RedXCycleTask extends AbstractToaTask
{
    private int lastInteractTick;
    private int hazardUntilTick;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[1]] = xorDecode("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[5]] = xorDecode("", "");
    }

    @Subscribe
    public void onActorDeath(ActorDeath event)
    {
        if (isSame(event.getActor(), Players.getLocal()))
        {
            reset();
        }
    }

    private static int compareFloats(float f1, float f2) {
        return f1 > f2 ? 1 : f1 == f2 ? 0 : -1;
    }

    private static boolean isSame(Object obj1, Object obj2) {
        return obj1 == obj2;
    }

    private static String xorDecode(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyChar2 = intConstants[1];
        for (char charInString : string.toCharArray()) {
            sb.append((char)(charInString ^ keyChars[keyChar2 % keyChars.length]));
            "".length();
            keyChar2++;
            "".length();
            if (-" ".length() >= "   ".length()) return null;
        }
        return String.valueOf(sb);
    }

    private static boolean intEquals(int v1, int v2) {
        return v1 == v2;
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    @Override
    public boolean enterRoom()
    {
        reset();
        return super.enterRoom();
    }

    private static boolean isGreaterThan(int a, int b) {
        return a > b;
    }

    @Inject
    protected RedXCycleTask(Client client, PluginContext ctx, TOAConfig configSetups) {
        super(client, ctx, configSetups);
    }

    private Set<WorldPoint> getHazardTiles()
    {
        Set<WorldPoint> hazardTiles = new HashSet<>();
        Iterator<GraphicsObject> iterator = client.getGraphicsObjects().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0))
        {
            GraphicsObject obj = iterator.next();
            if (notEquals(obj.getId(), intConstants[12]))
            {
                "".length();
                if (" ".length() > 0) continue;
                return null;
            }
            hazardTiles.add(WorldPoint.fromLocal(client, obj.getLocation()));
            "".length();
            "".length();
            if (-"   ".length() < 0) continue;
            return null;
        }
        return hazardTiles;
    }

    private static String decryptDes(String input, String shared_key) {
        try {
            SecretKeySpec sessionkey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(shared_key.getBytes(StandardCharsets.UTF_8)), intConstants[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], sessionkey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) { e.printStackTrace(); return null; }
    }

    @Override
    @Subscribe
    public void onChatMessage(ChatMessage event)
    {
        if (isNonZero(event.getMessage().contains(stringConstants[intConstants[1]]) ? 1 : 0))
        {
            reset();
        }
    }

    @Subscribe
    public void onGraphicsObjectCreated(GraphicsObjectCreated event)
    {
        if (isGreaterThan(hazardUntilTick, client.getTickCount())) return;

        if (intEquals(event.getGraphicsObject().getId(), intConstants[13]))
        {
            hazardUntilTick = client.getTickCount() + intConstants[2];
        }

        if (intEquals(event.getGraphicsObject().getId(), intConstants[14])
                && isNonZero(WorldPoint.fromLocal(client, event.getGraphicsObject().getLocation()).equals(Players.getLocal().getWorldLocation()) ? 1 : 0))
        {
            hazardUntilTick = client.getTickCount() + intConstants[2];
        }
    }

    private static boolean notEquals(int v1, int v2) {
        return v1 != v2;
    }

    private static void initIntConstants() {
        intConstants = new int[16];
        intConstants[0] = -" ".length();
        intConstants[1] = (103 + 121 - 99 + 33 ^ 14 + 132 - 131 + 139) & (3 ^ 0x67 ^ (0xF1 ^ 0x91) ^ -" ".length());
        intConstants[2] = " ".length();
        intConstants[3] = -(~0x3426 & 0x7CE7) & (~0x1100 & 0x7FCF);
        intConstants[4] = "   ".length();
        intConstants[5] = "  ".length();
        intConstants[6] = 0x2F ^ 0x2B;
        intConstants[7] = 0xBB ^ 0x83 ^ (0xD ^ 0x23);
        intConstants[8] = 9 ^ 0x2D;
        intConstants[9] = 0xC0 ^ 0xAB ^ (0x54 ^ 0x23);
        intConstants[10] = -(~0x2DC0 & 0x7DFB) & (~0x100 & 0x7F3E);
        intConstants[11] = 0x48 ^ 0x4E;
        intConstants[12] = ~0x101 & 0x9CB;
        intConstants[13] = -(~0x3CC0 & 0x7CD1) & (~0x3000 & 0x745F);
        intConstants[14] = -(~0x2500 & 0x6D56) & (~0x2200 & 0x6FFD);
        intConstants[15] = 0x91 ^ 0xAE ^ (0x9D ^ 0xAA);
    }

    @Override
    public boolean step()
    {
        if (isZero(config.redX()? 1 : 0)) return intConstants[1] != 0;

        NPC npc = findNearestNpc();
        if (isNull(npc)) return intConstants[1] != 0;

        Set<WorldPoint> hazardTiles = getHazardTiles();
        Player player = Players.getLocal();

        int hazardFlag;
        if (intEquals(client.getTickCount(), hazardUntilTick)) {
            hazardFlag = intConstants[2];
            "".length();
            if ("  ".length() != "  ".length()) return ((0xA5 ^ 0xC7) & ~(0xD8 ^ 0xBA)) != 0;
        } else {
            hazardFlag = intConstants[1];
        }
        if (isNonZero(hazardFlag))
        {
            WorldPoint npcCenter = npc.getWorldArea().getCenter();
            WorldPoint safeDest = npcCenter.createWorldArea(intConstants[2]).toWorldPointList().stream()
                    // only the diagonal corner tiles around the npc's center
                    .filter(wp -> {
                        int corner;
                        if (intEquals(Math.abs(wp.getWorldX() - npcCenter.getWorldX()), intConstants[2]) && intEquals(Math.abs(wp.getWorldY() - npcCenter.getWorldY()), intConstants[2])) {
                            corner = intConstants[2];
                            "".length();
                            if (null != null) {
                                return ((0x61 ^ 0x4C) & ~(0x28 ^ 5) & 1) != 0;
                            }
                        } else {
                            corner = intConstants[1];
                        }
                        return (corner & 1) != 0;
                    })
                    .filter(Reachable::isWalkable)
                    .filter(wp -> {
                        int flag;
                        if (isZero(hazardTiles.contains(wp) ? 1 : 0)) {
                            flag = intConstants[2];
                            "".length();
                            if (null != null) {
                                return ((0x10 ^ 0x55) & ~(0x34 ^ 0x71) & 1) != 0;
                            }
                        } else {
                            flag = intConstants[1];
                        }
                        return (flag & 1) != 0;
                    })
                    .min(Comparator.comparingInt(wp -> wp.distanceTo(player))).orElse(null);

            if (isZero(Movement.isRunEnabled() ? 1 : 0)) Movement.toggleRun();

            if (!isNull(safeDest)) Movement.setDestination(safeDest);

            return intConstants[2] != 0;
        }

        if (intEquals(npc.getAnimation(), intConstants[3])
                && isLessThan(hazardUntilTick, client.getTickCount())
                && isZero(npc.getWorldArea().contains(player) ? 1 : 0))
        {
            lastAnimationTick = client.getTickCount();
            int pushbackTickCount;
            if (intEquals(getProgressTier(), intConstants[4])) {
                pushbackTickCount = intConstants[5];
                "".length();
                if (((0x67 ^ 0x21) & ~(0x4E ^ 0x8)) < ((0x29 ^ 0x7) & ~(0x6 ^ 0x28))) return (((0x56 ^ 0x12) & ~(0xE0 ^ 0xA4)) != 0);
            } else {
                pushbackTickCount = intConstants[6];
            }
            hazardUntilTick = client.getTickCount() + pushbackTickCount;
        }

        if (isZero(client.getTickCount() - lastInteractTick)
                && notEquals(getProgressTier(), intConstants[4]))
        {
            if (isZero(Movement.isRunEnabled() ? 1 : 0)) Movement.toggleRun();

            WorldPoint opt1 = toWorldPoint(new Point(intConstants[7], intConstants[8]));
            WorldPoint opt2 = toWorldPoint(new Point(intConstants[7], intConstants[9]));
            WorldPoint here = player.getWorldLocation();

            WorldPoint desired = isPositive(compareFloats(opt1.distanceTo2DHypotenuse(here), opt2.distanceTo2DHypotenuse(here))) ? opt2 : opt1;

            if (isNonZero(hazardTiles.contains(desired) ? 1 : 0))
            {
                return intConstants[2] != 0;
            }

            Movement.setDestination(desired);
            return intConstants[2] != 0;
        }

        if (isSame(player.getInteracting(), npc)) return intConstants[2] != 0;

        prepareInteraction();

        if (isNonZero(npc.getWorldArea().contains(player) ? 1 : 0)
                && isNonZero(Movement.isRunEnabled() ? 1 : 0)
                && notEquals(npc.getId(), intConstants[10]))
        {
            Movement.toggleRun();
            lastInteractTick = client.getTickCount() + intConstants[4];
            npc.interact(stringConstants[intConstants[2]]);
        }

        if (isGreaterThan(client.getTickCount() - lastInteractTick, intConstants[11]))
        {
            npc.interact(stringConstants[intConstants[5]]);
        }

        return intConstants[2] != 0;
    }

    private static boolean isPositive(int result) {
        return result > 0;
    }

    private static boolean isNonZero(int flag) {
        return flag != 0;
    }

    @Override
    public void reset()
    {
        hazardUntilTick = intConstants[0];
        lastInteractTick = intConstants[0];
    }

    private static int[] intConstants;

    private int lastAnimationTick;

    private static String[] stringConstants;

}
