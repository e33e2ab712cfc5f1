package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

public abstract class WardenTask extends BaseTask {
    private static final int REGION_ID;
    private static final int PINT;
    private static int[] constants;
    private static String[] strings;
   
    static {
        initConstants();
        initStrings();
        REGION_ID = constants[0];
        PINT = constants[1];
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isEqual(int i, int i1) {
        return i == i1;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean notEquals(int i, int i1) {
        return i != i1;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    @Inject
    protected WardenTask(Client client, PluginContext context, TOAConfig config) {
        super(client, context, config);
    }

    @Override
    public int getRegionId() {
        return constants[0];
    }

    @Override
    public boolean isRoomDone() {
        if (isNonZero(isInMapRegion(constants[1]) ? 1 : 0)) {
            return constants[2] != 0;
        }
        final int phase = this.getBossId();
        return !(notEquals(phase, constants[3])
                && notEquals(phase, constants[4])
                && notEquals(phase, constants[5])
                && !isEqual(phase, constants[6]));
    }
    
    private static void initConstants() {
        constants = new int[20];
        constants[0] = -(15 + 94 - 30 + 55) & (~0x4028 & 0x7bfd);
        constants[1] = -(~0x1b50 & 0x5bfb) & (~0x401 & 0x7dfb);
        constants[2] = " ".length();
        constants[3] = -(~0x562 & 0x576f) & (~2 & 0x7fff);
        constants[4] = -(3 ^ 0xd) & (~0x5200 & 0x7fff);
        constants[5] = ~8 & 0x2dfb;
        constants[6] = ~0x202 & 0x2ff6;
        constants[7] = (0xf2 ^ 0x96 ^ (0x62 ^ 0x4c)) & (0x40 ^ 0x60 ^ (0xc7 ^ 0xad) ^ -" ".length());
        constants[8] = 0x27 ^ 0x47 ^ (0xa7 ^ 0xc1);
        constants[9] = ~0x4000 & 0x6de9;
        constants[10] = -(~0x2541 & 0x6543) & (~0x1200 & 0x7feb);
        constants[11] = "  ".length();
        constants[12] = -(~0x922 & 0x5937) & (~0x200 & 0x7fff);
        constants[13] = "   ".length();
        constants[14] = ~0x5210 & 0x7ffc;
        constants[15] = 0x82 ^ 0x86;
        constants[16] = ~2 & 0x2def;
        constants[17] = 54 + 110 - 55 + 38 ^ 2 + 94 - 30 + 84;
        constants[18] = -(~0x222d & 0x723f) & (~0 & 0x7dff);
        constants[19] = 0x71 ^ 0x1d ^ (0xf6 ^ 0x92);
    }

    private static void initStrings() {
        strings = new String[constants[13]];
        strings[constants[7]] = decryptBlowfish("Vp766g1E/Tw=", "NjaTN");
        strings[constants[2]] = decryptBlowfish("+sGXWqEyMEA=", "wpSji");
        strings[constants[11]] = decryptDes("heEHgA1GoYc=", "zBXbD");
    }
    
    @Override
    public boolean isRoomActive() {
        return isNull(NPCs.getNearest(strings[constants[7]])) && !isNotNull(this.getNearestWarden()) ? (constants[7] != 0) : (constants[2] != 0);
    }

    @Override
    public boolean isBlocking() {
        return constants[7] != 0;
    }

    // Off a tile of the set: to the nearest walkable tile around the player that is not in it
    protected boolean moveOff(Set<WorldPoint> tiles) {
        final WorldPoint me = Players.getLocal().getWorldLocation();
        if (!tiles.contains(me)) {
            return constants[7] != 0;
        }
        final WorldPoint safe = me.createWorldArea(5).toWorldPointList().stream()
                .filter(tile -> !tiles.contains(tile))
                .filter(Reachable::isWalkable)
                .min(Comparator.comparingInt(tile -> tile.distanceTo(me)))
                .orElse(null);
        if (isNull(safe)) {
            return constants[7] != 0;
        }
        Movement.setDestination(safe);
        return constants[2] != 0;
    }

    public NPC getNearestWarden() {
        return NPCs.getNearest(11753, 11754, 11755, 11756, 11757, 11758);
    }

    @Override
    public boolean isTargetNpcAvailable() {
        return isNull(NPCs.getNearest(npc -> isNonZero(npc.getName().contains(strings[constants[2]]) ? 1 : 0) && isNonZero(npc.hasAction(strings[constants[11]]) ? 1 : 0) ? (constants[2] != 0) : (constants[7]) != 0)) ? (constants[2] != 0) : (constants[7] != 0);
    }
    
    // Decodes a string constant with a DES key taken from the MD5 of the given key.
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[19]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[11], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decodes a string constant with a Blowfish key taken from the MD5 of the given key.
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(constants[11], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
