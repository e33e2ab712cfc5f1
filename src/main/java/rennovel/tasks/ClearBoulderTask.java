package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Clearing boulder", priority = 150, blocking = true)
public class ClearBoulderTask extends ZebakTask {
    private static String[] strings;
    /**
     * Filled once at class load. Index 0 is 1 and index 1 is 0, so "constants[0] != 0" reads as
     * true and "constants[1] != 0" as false throughout. Index 4 is 2, index 5 is 3, index 10 is 4
     * and index 13 is 8.
     */
    private static int[] constants;
    private static final int secondOtherJugNpcId;
    private static final int firstOtherJugNpcId;
    private static final int searchRadius;
    private static final int jugNpcId;
    private static final int unusedValue;
    private BoulderSolution target;
    private final SquireRennoVel rennoVel;

    private static void initConstants() {
        constants = new int[19];
        constants[0] = " ".length();
        constants[1] = "  ".length() & ~"  ".length() & ~((0x49 ^ 0x4d) & ~(0x99 ^ 0x9d));
        constants[2] = -(~0x2d18 & 0x7f39) & (~2 & 0x7ffb);
        constants[3] = 70 + 24 - 93 + 188 ^ 2 + 69 - -34 + 44;
        constants[4] = "  ".length();
        constants[5] = "   ".length();
        constants[6] = 27 + 42 - -78 + 38 ^ 158 + 174 - 161 + 19;
        constants[7] = ~0x5008 & 0x7ddf;
        constants[8] = -" ".length();
        constants[9] = 0x8f ^ 0x83;
        constants[10] = 0x28 ^ 0x53 ^ 67 + 19 - -1 + 40;
        constants[11] = 0x7c ^ 0x79;
        constants[12] = 0x1e ^ 1 ^ (0xa3 ^ 0xba);
        constants[13] = 0xb0 ^ 0xb8;
        constants[14] = 133 + 104 - 229 + 145 ^ 2 + 2 - -54 + 86;
        constants[15] = 23 + 113 - 93 + 148 ^ 179 + 166 - 204 + 40;
        constants[16] = 0x2e ^ 0x25;
        constants[17] = ~0x4224 & 0x6ffc;
        constants[18] = ~0x500e & 0x7def;
    }

    static {
        // initConstants must run before initStrings and before the final fields below are set,
        // because both read the constants array. With the order swapped, the array is still null
        // and the class fails to load.
        initConstants();
        initStrings();
        secondOtherJugNpcId = constants[18];
        firstOtherJugNpcId = constants[17];
        searchRadius = constants[6];
        jugNpcId = constants[7];
        unusedValue = constants[5];
    }

    /**
     * The array holds three entries at indices 0, 1 and 2. Entry 1 is Blowfish, the other two DES,
     * each with its own key.
     */
    private static void initStrings() {
        (strings = new String[constants[5]])[constants[1]] = decryptDes("eoRPgginmi0=", "RZeZb");
        ClearBoulderTask.strings[constants[0]] = decryptBlowfish("QtOM9MAs4ng=", "ZlaAc");
        ClearBoulderTask.strings[constants[4]] = decryptDes("EPbU36UtX/I=", "nfctK");
    }

    @Override
    public boolean step() {
        final List<NPC> boulders = NPCs.getAll(ClearBoulderTask.constants[2]);
        if (isNonZero(boulders.isEmpty() ? 1 : 0)) {
            this.target = null;
            return ClearBoulderTask.constants[1] != 0;
        }
        if (isZero(getProjectiles().isEmpty() ? 1 : 0)) {
            return ClearBoulderTask.constants[1] != 0;
        }
        // The hold is taken with constants[3] = 40, after the projectile check. It is released
        // only when the player stands on the chosen edge tile, or in reset.
        this.rennoVel.setHealthThreshold(ClearBoulderTask.constants[3]);
        // Takes the first NPC that has at least one unblocked tile among the three tiles east of
        // it.
        final NPC boulderWithFreeEdge = boulders.stream().filter(npc -> this.getEdgePoints(npc).stream().anyMatch(point -> {
            final int passes;
            if (isZero(this.hasObjectAt(point) ? 1 : 0)) {
                passes = ClearBoulderTask.constants[0];
                "".length();
                if (null != null) {
                    return ((0x7b ^ 0x3a ^ (0x45 ^ 0x3b)) & (0x70 ^ 0x19 ^ (0xf9 ^ 0xaf) ^ -" ".length()) & 1) != 0;
                }
            }
            else {
                passes = ClearBoulderTask.constants[1];
            }
            return (passes & 1) != 0;
        })).findFirst().orElse(null);
        final WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        if (isNotNull(boulderWithFreeEdge)) {
            // Starts from the tile 1 east. Each unblocked edge tile overwrites it, so the last
            // unblocked one wins, which is the farthest east of dx 1..3.
            WorldPoint edgeTile = boulderWithFreeEdge.getWorldLocation().dx(ClearBoulderTask.constants[0]);
            for (final WorldPoint edgePoint : this.getEdgePoints(boulderWithFreeEdge)) {
                if (isZero(this.hasObjectAt(edgePoint) ? 1 : 0)) {
                    edgeTile = edgePoint;
                }
                "".length();
                if ((0x50 ^ 0x46 ^ (0x63 ^ 0x71)) <= 0) {
                    return ((0xfb ^ 0xaf ^ (0x71 ^ 0x7d)) & (0x2f ^ 0x6b ^ (0xa0 ^ 0xbc) ^ -" ".length()) & 1) != 0;
                }
            }
            // Already standing on the chosen tile, so the hold is dropped and the task reports
            // false.
            if (isNonZero(playerLocation.equals(edgeTile) ? 1 : 0)) {
                this.rennoVel.resetSpecial();
                return ClearBoulderTask.constants[1] != 0;
            }
            this.walkTo(edgeTile, this::isAttackableFrom);
            return ClearBoulderTask.constants[0] != 0;
        }
        else {
            // Keeps only NPCs whose id equals firstOtherJugNpcId or secondOtherJugNpcId. Every
            // other id fails the filter.
            final NPC jug = NPCs.getNearest(npc -> {
                final int passes;
                if (isNotEqual(npc.getId(), ClearBoulderTask.firstOtherJugNpcId) && !isEqual(npc.getId(), ClearBoulderTask.secondOtherJugNpcId)) {
                    passes = ClearBoulderTask.constants[1];
                }
                else {
                    passes = ClearBoulderTask.constants[0];
                    "".length();
                    if (-(0x9a ^ 0x9e) > 0) {
                        return ((0x6c ^ 0x2a) & ~(0xfd ^ 0xbb) & 1) != 0;
                    }
                }
                return (passes & 1) != 0;
            });
            if (isNotNull(jug)) {
                // Runs when no solution is stored, or when the stored one has needsAttack set.
                if (!isNotNull(this.target) || isNonZero(this.target.needsAttack ? 1 : 0)) {
                    final NPC boulder = boulders.stream().min(Comparator.comparingDouble(npc -> npc.distanceTo(jug))).orElse(null);
                    if (isNull(boulder)) {
                        final int passes;
                        if (isNull(this.getBloodCloud())) {
                            passes = ClearBoulderTask.constants[0];
                            "".length();
                            if ("  ".length() == 0) {
                                return ((0x7d ^ 0x11 ^ (0xff ^ 0xa5)) & (93 + 56 - 102 + 87 ^ 27 + 151 - 131 + 129 ^ -" ".length()) & 1) != 0;
                            }
                        }
                        else {
                            passes = ClearBoulderTask.constants[1];
                        }
                        return (passes & 0x1) != 0x0;
                    }
                    for (final WorldPoint point2 : this.getEdgePoints(boulder)) {
                        // Interacts only if the jug is within 3 tiles of one of the boulder's east
                        // edge tiles. Otherwise it still returns true without acting.
                        if (isAtMost(jug.distanceTo(point2), ClearBoulderTask.constants[5]) && (!isNotNull(this.target) || isNonZero(this.target.needsAttack ? 1 : 0))) {
                            this.prepareInteraction();
                            jug.interact(ClearBoulderTask.strings[ClearBoulderTask.constants[1]]);
                            return ClearBoulderTask.constants[0] != 0;
                        }
                        "".length();
                        if ("  ".length() <= -" ".length()) {
                            return ((0x6a ^ 0x4c) & ~(0xe1 ^ 0xc7) & 1) != 0;
                        }
                    }
                    return ClearBoulderTask.constants[0] != 0;
                }
                final WorldPoint targetTile = this.target.getTargetTile();
                final List tileObjects = this.getTileObjects();
                // Candidates are the tiles of a size-2 area anchored at the target tile that hold
                // no tile object. The one nearest the target tile is chosen.
                final WorldPoint tile = targetTile.createWorldArea(ClearBoulderTask.constants[4]).toWorldPointList().stream().filter(point -> {
                    final int passes;
                    if (isZero(hasObjectAtIn(tileObjects, point) ? 1 : 0)) {
                        passes = ClearBoulderTask.constants[0];
                        "".length();
                        if ("  ".length() > "  ".length()) {
                            return ((4 ^ 0x3f) & ~(0x8a ^ 0xb1) & 1) != 0;
                        }
                    }
                    else {
                        passes = ClearBoulderTask.constants[1];
                    }
                    return (passes & 1) != 0;
                }).min(Comparator.comparingInt(candidate -> candidate.distanceTo(targetTile))).orElse(null);
                final WorldArea zebakArea = this.getNearestNpc().getWorldArea();
                this.walkTo(tile, point -> {
                    final int passes;
                    // A step is allowed only if it holds no object, is outside melee range of the
                    // nearest NPC's area, and is more than 1 tile from it in 2D.
                    if (isZero(hasObjectAtIn(tileObjects, point) ? 1 : 0) && isZero(zebakArea.isInMeleeDistance(point) ? 1 : 0) && isGreater(zebakArea.distanceTo2D(point), ClearBoulderTask.constants[0])) {
                        passes = ClearBoulderTask.constants[0];
                        "".length();
                        if ("   ".length() < 0) {
                            return ((181 + 41 - 146 + 135 ^ 25 + 33 - -35 + 39) & (0x63 ^ 0x33 ^ (0x7e ^ 0x79) ^ -" ".length()) & 1) != 0;
                        }
                    }
                    else {
                        passes = ClearBoulderTask.constants[1];
                    }
                    return (passes & 1) != 0;
                });
                return ClearBoulderTask.constants[0] != 0;
            }
            else {
                if (isNull(this.target)) {
                    // The search runs once and the result is kept in target. Later calls act on it
                    // until reset or until no NPC with id constants[2] remains.
                    this.target = this.findTarget(ClearBoulderTask.searchRadius);
                    return ClearBoulderTask.constants[0] != 0;
                }
                final NPC solutionJug = this.target.getJug();
                if (isNull(solutionJug)) {
                    return ClearBoulderTask.constants[1] != 0;
                }
                if (isNull(this.target.getBoulder())) {
                    return ClearBoulderTask.constants[1] != 0;
                }
                final WorldPoint targetTile = this.target.getTargetTile();
                if (isNonZero(playerLocation.equals(targetTile) ? 1 : 0)) {
                    // The action at index 1 is used only when the jug is at most 1 tile from the
                    // solution's towards point and needsAttack is set. Otherwise index 2 is used.
                    if (isAtMost(solutionJug.getWorldLocation().distanceTo(this.target.getTowards()), ClearBoulderTask.constants[0]) && isNonZero(this.target.needsAttack ? 1 : 0)) {
                        solutionJug.interact(ClearBoulderTask.strings[ClearBoulderTask.constants[0]]);
                        "".length();
                        if (" ".length() <= -" ".length()) {
                            return ((37 + 107 - 32 + 16 ^ 176 + 71 - 143 + 87) & (0xfe ^ 0x86 ^ (0x5c ^ 0x1b) ^ -" ".length()) & 1) != 0;
                        }
                    }
                    else {
                        solutionJug.interact(ClearBoulderTask.strings[ClearBoulderTask.constants[4]]);
                        "".length();
                        if (((0x8d ^ 0xb6) & ~(0xbf ^ 0x84)) > 0) {
                            return ((0xfc ^ 0xae) & ~(0 ^ 0x52) & 1) != 0;
                        }
                    }
                }
                else {
                    this.walkTo(targetTile, this::isAttackableFrom);
                }
                return ClearBoulderTask.constants[0] != 0;
            }
        }
    }

    /**
     * Solutions are gathered in four passes over every NPC with id constants[2], and all of them
     * compete in the final pick. The passes are: a free east edge tile, a jug in line, a jug on
     * a diagonal, and a jug in line with a surrounding tile.
     */
    private BoulderSolution findTarget(final int usageRadius) {
        final List<NPC> boulders = NPCs.getAll(ClearBoulderTask.constants[2]);
        if (isNonZero(boulders.isEmpty() ? 1 : 0)) {
            return null;
        }
        final List<BoulderSolution> solutions = new ArrayList<BoulderSolution>();
        Players.getLocal();
        final List<NPC> jugs = NPCs.getAll(ClearBoulderTask.jugNpcId);
        for (final NPC boulder : boulders) {
            // One solution with no jug is added for each unblocked edge tile, so one NPC can add
            // up to three of them.
            for (final WorldPoint point : this.getEdgePoints(boulder)) {
                if (isZero(this.hasObjectAt(point) ? 1 : 0)) {
                    final BoulderSolution solution = new BoulderSolution(boulder, null, boulder.getWorldLocation(), ClearBoulderTask.constants[1] != 0, ClearBoulderTask.constants[1] != 0);
                    solutions.add(solution);
                    "".length();
                }
                "".length();
                if ((0xB ^ 0x25 ^ (0x74 ^ 0x5e)) == "   ".length()) {
                    return null;
                }
            }
            // Jugs are limited to those within usageRadius of the boulder. The nearest to the
            // player among them is taken.
            final NPC jug = jugs.stream().filter(npc3 -> {
                final int n2;
                if (isAtMost(npc3.getWorldLocation().distanceTo(boulder), usageRadius)) {
                    n2 = ClearBoulderTask.constants[0];
                    "".length();
                    if (((4 ^ 0x6C ^ (0xD1 ^ 0xBE)) & (0x31 ^ 0x8 ^ (0x1B ^ 0x25) ^ -" ".length())) > 0) {
                        return ((0xc8 ^ 0xb8 ^ (0x5f ^ 0x7d)) & (70 + 168 - 232 + 241 ^ 39 + 140 - 84 + 70 ^ -" ".length()) & ((0xba ^ 0x89 ^ (0x13 ^ 0x16)) & (0x27 ^ 0x51 ^ (0xc7 ^ 0x87) ^ -" ".length()) ^ -" ".length()) & 0x1) != 0x0;
                    }
                }
                else {
                    n2 = ClearBoulderTask.constants[1];
                }
                return (n2 & 0x1) != 0x0;
            }).filter(npc2 -> {
                final int n2;
                // Keeps NPCs sharing the row or the column with the NPC. It rejects only those
                // that differ in both X and Y.
                if (isNotEqual(npc2.getWorldY(), boulder.getWorldY()) && !isEqual(npc2.getWorldX(), boulder.getWorldX())) {
                    n2 = ClearBoulderTask.constants[1];
                }
                else {
                    n2 = ClearBoulderTask.constants[0];
                    "".length();
                    if (((0x38 ^ 0x22 ^ (0x28 ^ 0x7)) & (0x60 ^ 0x66 ^ (0x79 ^ 0x4a) ^ -" ".length())) > "  ".length()) {
                        return ((64 + 58 - 118 + 123 ^ (0xce ^ 0xa6)) & (0x4f ^ 0x3b ^ (0x18 ^ 0x7b) ^ -" ".length()) & 1) != 0;
                    }
                }
                return (n2 & 0x1) != 0x0;
            }).min(Comparator.comparingInt(npc -> npc.distanceTo(Players.getLocal()))).orElse(null);
            if (isNotNull(jug)) {
                final BoulderSolution solution = new BoulderSolution(boulder, jug, boulder.getWorldLocation(), ClearBoulderTask.constants[1] != 0, ClearBoulderTask.constants[1] != 0);
                if (isNonZero(this.hasObjectAt(solution.getTargetTile()) ? 1 : 0)) {
                    "".length();
                    if (-"  ".length() >= 0) {
                        return null;
                    }
                    // A blocked target tile drops this NPC's solution and moves on to the next
                    // NPC.
                    continue;
                }
                solutions.add(solution);
                "".length();
            }
            "".length();
            if ("  ".length() < -" ".length()) {
                return null;
            }
        }
        for (final NPC boulder : boulders) {
            final NPC jug = jugs.stream().filter(npc -> {
                final int n2;
                if (isAtMost(npc.getWorldLocation().distanceTo(boulder), usageRadius)) {
                    n2 = ClearBoulderTask.constants[0];
                    "".length();
                    if (((0x62 ^ 0x34 ^ (0x6E ^ 0x14)) & (168 + 106 - 263 + 226 ^ 146 + 167 - 153 + 33 ^ -" ".length())) < 0) {
                        return ((0xde ^ 0x90 ^ (0x55 ^ 0x49)) & (0xf4 ^ 0xc0 ^ (0xe9 ^ 0x8f) ^ -" ".length()) & 0x1) != 0x0;
                    }
                }
                else {
                    n2 = ClearBoulderTask.constants[1];
                }
                return (n2 & 0x1) != 0x0;
            }).filter(npc2 -> {
                final int n2;
                // Equal absolute X and Y offsets mean a diagonal. An offset of 0 and 0, the same
                // tile, also passes.
                if (isEqual(Math.abs(npc2.getWorldX() - boulder.getWorldX()), Math.abs(npc2.getWorldY() - boulder.getWorldY()))) {
                    n2 = ClearBoulderTask.constants[0];
                    "".length();
                    if ((0x84 ^ 0x80) != (0x61 ^ 0x65)) {
                        return ("  ".length() & ~"  ".length() & 0x1) != 0x0;
                    }
                }
                else {
                    n2 = ClearBoulderTask.constants[1];
                }
                return (n2 & 0x1) != 0x0;
            }).min(Comparator.comparingInt(npc -> npc.distanceTo(Players.getLocal()))).orElse(null);
            if (isNotNull(jug)) {
                // This differs from the in-line pass only in that the fourth argument is true.
                final BoulderSolution solution2 = new BoulderSolution(boulder, jug, boulder.getWorldLocation(), ClearBoulderTask.constants[0] != 0, ClearBoulderTask.constants[1] != 0);
                if (isNonZero(this.hasObjectAt(solution2.getTargetTile()) ? 1 : 0)) {
                    "".length();
                    if ((0x9A ^ 0x9E) == "  ".length()) {
                        return null;
                    }
                    continue;
                }
                solutions.add(solution2);
                "".length();
            }
            "".length();
            if ("  ".length() <= -" ".length()) {
                return null;
            }
        }
        for (final NPC boulder : boulders) {
            // The twelve surrounding tiles are tested one by one, and each can add its own
            // solution.
            for (final WorldPoint point : this.getSurroundingPoints(boulder)) {
                final NPC jug = jugs.stream().filter(npc2 -> {
                    final int n2;
                    if (isAtMost(npc2.getWorldLocation().distanceTo(point), usageRadius)) {
                        n2 = ClearBoulderTask.constants[0];
                        "".length();
                        if (null != null) {
                            return ((0x37 ^ 0x31 ^ (0x3d ^ 0x69)) & (91 + 40 - -12 + 51 ^ 51 + 19 - -19 + 55 ^ -" ".length()) & 0x1) != 0x0;
                        }
                    }
                    else {
                        n2 = ClearBoulderTask.constants[1];
                    }
                    return (n2 & 0x1) != 0x0;
                }).filter(npc -> {
                    final int n2;
                    // Row or column match is checked against the surrounding tile, not against the
                    // NPC.
                    if (isNotEqual(npc.getWorldX(), point.getWorldX()) && !isEqual(npc.getWorldY(), point.getWorldY())) {
                        n2 = ClearBoulderTask.constants[1];
                    }
                    else {
                        n2 = ClearBoulderTask.constants[0];
                        "".length();
                        if (((0xC ^ 0x49) & ~(0xCB ^ 0x8E)) > 0) {
                            return ((0x26 ^ 0x28) & ~(0xA3 ^ 0xAD) & ~((0x77 ^ 0x30) & ~(0xCA ^ 0x8D)) & 0x1) != 0x0;
                        }
                    }
                    return (n2 & 0x1) != 0x0;
                }).min(Comparator.comparingInt(npc -> npc.distanceTo(Players.getLocal()))).orElse(null);
                if (isNotNull(jug)) {
                    // Here the fifth argument is true, and the surrounding tile replaces the NPC's
                    // location.
                    final BoulderSolution solution3 = new BoulderSolution(boulder, jug, point, ClearBoulderTask.constants[1] != 0, ClearBoulderTask.constants[0] != 0);
                    if (isNonZero(this.hasObjectAt(solution3.getTargetTile()) ? 1 : 0)) {
                        "".length();
                        if ((0x72 ^ 0x76) == 0x0) {
                            return null;
                        }
                        // A blocked target tile skips only this surrounding tile. The remaining
                        // tiles of the same NPC are still tried.
                        continue;
                    }
                    solutions.add(solution3);
                    "".length();
                }
                "".length();
                if (-" ".length() > (149 + 39 - 135 + 115 ^ 169 + 128 - 276 + 151)) {
                    return null;
                }
            }
            "".length();
            if (((0x74 ^ 0x72 ^ (0x75 ^ 0x38)) & (0x64 ^ 0x5b ^ (0x72 ^ 0x6) ^ -" ".length())) < 0) {
                return null;
            }
        }
        final WorldPoint worldLocation = Players.getLocal().getWorldLocation();
        // Picks the usable solution with the shortest combined walk and push distance.
        return solutions.stream().filter(solution -> {
            final int n2;
            // Drops solutions that need an attack and already have the jug within 1 tile of their
            // towards point.
            if (isNonZero(solution.needsAttack ? 1 : 0) && !isGreater(solution.towards.distanceTo(solution.jug), ClearBoulderTask.constants[0])) {
                n2 = ClearBoulderTask.constants[1];
            }
            else {
                n2 = ClearBoulderTask.constants[0];
                "".length();
                if (-"  ".length() >= 0) {
                    return ((7 ^ 0x4b) & ~(0x37 ^ 0x7b) & 0x1) != 0x0;
                }
            }
            return (n2 & 0x1) != 0x0;
        }).min(Comparator.comparingInt(solution -> solution.towards.distanceTo(worldLocation) + solution.jug.getWorldLocation().distanceTo(solution.boulder))).orElse(null);
    }

    /**
     * Twelve tiles at dx 1..4, since constants[10] is 4, on the NPC's own row and the rows one
     * above and one below. For an NPC at (10, 20), they run from (11, 19) to (14, 21).
     */
    private List<WorldPoint> getSurroundingPoints(final NPC npc) {
        final WorldPoint base = npc.getWorldLocation();
        final WorldPoint up = base.getWorldLocation().dy(ClearBoulderTask.constants[0]);
        final WorldPoint down = base.getWorldLocation().dy(-ClearBoulderTask.constants[0]);
        return List.of(base.dx(ClearBoulderTask.constants[0]), base.dx(ClearBoulderTask.constants[4]), base.dx(ClearBoulderTask.constants[5]), base.dx(ClearBoulderTask.constants[10]), up.dx(ClearBoulderTask.constants[0]), up.dx(ClearBoulderTask.constants[4]), up.dx(ClearBoulderTask.constants[5]), up.dx(ClearBoulderTask.constants[10]), down.dx(ClearBoulderTask.constants[0]), down.dx(ClearBoulderTask.constants[4]), down.dx(ClearBoulderTask.constants[5]), down.dx(ClearBoulderTask.constants[10]));
    }

    /**
     * The three tiles directly east of the NPC's location, at dx 1, 2 and 3.
     */
    private List<WorldPoint> getEdgePoints(final NPC npc) {
        final WorldPoint base = npc.getWorldLocation();
        return List.of(base.dx(ClearBoulderTask.constants[0]), base.dx(ClearBoulderTask.constants[4]), base.dx(ClearBoulderTask.constants[5]));
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Blowfish takes the whole 16-byte MD5 digest of the key as its key. Mode 2 is
            // Cipher.DECRYPT_MODE.
            cipher.init(ClearBoulderTask.constants[4], new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            // On any failure the entry is null, and later interact calls receive that null as the
            // action text.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            final Cipher cipher = Cipher.getInstance("DES");
            // The MD5 digest is 16 bytes, but a DES key takes 8, so the digest is cut to its first
            // constants[13] = 8 bytes. Mode constants[4] = 2 is Cipher.DECRYPT_MODE.
            cipher.init(ClearBoulderTask.constants[4], new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ClearBoulderTask.constants[13]), "DES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    @Override
    public void reset() {
        // Drops the hold taken in step and forgets the stored solution, so the next run
        // searches again.
        this.rennoVel.resetSpecial();
        this.target = null;
    }

    @Inject
    protected ClearBoulderTask(final Client client, final PluginContext ctx, final TOAConfig config, final SquireRennoVel rennoVel) {
        super(client, ctx, config);
        this.rennoVel = rennoVel;
    }
}
