package rennovel.tasks;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Handling babboon prayers",
        priority = Integer.MAX_VALUE,
        register = true
)
public class BabboonPrayerHandler extends AutoPrayerTask {
    private static final int minAnimationTick;
    private static final int meleeAnimationId;
    private static final int maxAnimationTick;
    private final Map<Integer, List<BaboonAttack>> attacksByTick = new HashMap<>();
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
        maxAnimationTick = constants[13];
        meleeAnimationId = constants[6];
        minAnimationTick = constants[14];
    }

    // Picks the protection prayer for the attacks recorded on the given tick; magic and ranged weigh double
    private Prayer predictPrayer(int tick) {
        List<BaboonAttack> baboonAttackList = this.attacksByTick.get(tick);
        if (isNotNull(baboonAttackList) && !isTrue(baboonAttackList.isEmpty() ? 1 : 0)) {
            Prayer prayer = null;
            int magicWeight = constants[3];
            int rangedWeight = constants[3];
            int meleeWeight = constants[3];
            BaboonAttack baboonAttack;
            for (Iterator<BaboonAttack> iterator = baboonAttackList.iterator(); isTrue(iterator.hasNext() ? 1 : 0); ) {
                baboonAttack = iterator.next();
                if (isNotNull(baboonAttack.getBaboon())) {
                    if (isTrue(baboonAttack.getBaboon().isDead() ? 1 : 0)) {
                        continue;
                    }
                    if (isSame(baboonAttack.getStyle(), Prayer.PROTECT_FROM_MELEE)) {
                        meleeWeight++;
                        prayer = Prayer.PROTECT_FROM_MELEE;
                    }
                    if (isSame(baboonAttack.getStyle(), Prayer.PROTECT_FROM_MAGIC)) {
                        magicWeight += 2;
                        prayer = Prayer.PROTECT_FROM_MAGIC;
                    }
                    if (isSame(baboonAttack.getStyle(), Prayer.PROTECT_FROM_MISSILES)) {
                        rangedWeight += 2;
                        prayer = Prayer.PROTECT_FROM_MISSILES;
                    }
                }
            }
            if (isNull(prayer)) {
                return null;
            }
            if (isAtLeast(magicWeight, rangedWeight) && isAtLeast(magicWeight, meleeWeight)) {
                return Prayer.PROTECT_FROM_MAGIC;
            }
            if (isAtLeast(meleeWeight, rangedWeight)) {
                return Prayer.PROTECT_FROM_MELEE;
            }
            return Prayer.PROTECT_FROM_MISSILES;
        }
        return null;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    @Override
    public boolean isPrayerNeeded() {
        return isTrue(constants[1]);
    }

    private static boolean isTrue(int n) {
        return n != 0;
    }

    @Inject
    public BabboonPrayerHandler(final SquireRennoVel squireRennoVel, final TOAConfig toaConfig) {
        super(squireRennoVel, toaConfig);
    }

    private static void initConstants() {
        constants = new int[16];
        constants[0] = "  ".length();
        constants[1] = " ".length();
        constants[2] = ~0x4429 & 0x7f7b;
        constants[3] = (0xda ^ 0x8e) & ~(0x4d ^ 0x19);
        constants[4] = ~0x518c & 0x779e;
        constants[5] = -(~0x3210 & 0x72f7) & (~0x100 & 0x67f7);
        constants[6] = -(~0x3552 & 0x7573) & (~0x1d0 & 0x67fe);
        constants[7] = "   ".length();
        constants[8] = 0xb4 ^ 0xb0;
        constants[9] = 0xa3 ^ 0x83 ^ (0x7d ^ 0x58);
        constants[10] = 0x72 ^ 0x65 ^ (0x97 ^ 0x86);
        constants[11] = 0xc6 ^ 0x8e ^ (0xc9 ^ 0x86);
        constants[12] = 0x22 ^ 0xc ^ (0x4d ^ 0x6b);
        constants[13] = -(~0x880 & 0x4e99) & (~0x3120 & 0x7fff);
        constants[14] = ~0x1624 & 0x1ee6;
        constants[15] = 0xac ^ 0x89 ^ (0x29 ^ 5);
    }

    @Override
    public boolean isFightActive() {
        return isTrue(isNotNull(NPCs.getNearest(BabboonPrayerHandler::isLivingNameMatch)) ? 1 : 0);
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeXor(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = key.toCharArray();
        int keyIndex = constants[3];
        final char[] charArray2 = encoded.toCharArray();
        for (int length = charArray2.length, i = constants[3]; isLess(i, length); ++keyIndex, ++i) {
            final char ch = charArray2[i];
            sb.append((char)(ch ^ charArray[keyIndex % charArray.length]));
        }
        return String.valueOf(sb);
    }

    @Override
    public List<Prayer> getPrayers() {
        int rangedCount = NPCs.getAll(BabboonPrayerHandler::isLivingRangedBaboon).size();
        int magicCount = NPCs.getAll(BabboonPrayerHandler::isLivingMagicBaboon).size();
        Prayer prayer = Prayer.PROTECT_FROM_MELEE;
        if (isGreater(magicCount, rangedCount)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
        }
        else if (isGreater(rangedCount, magicCount)) {
            prayer = Prayer.PROTECT_FROM_MISSILES;
        }
        else {
            final NPC nearest = NPCs.getNearest(BabboonPrayerHandler::isMeleeBaboonCandidate);
            if (isNotNull(nearest) && !isAtLeast(nearest.distanceTo(Players.getLocal()), constants[0])) {
                prayer = Prayer.PROTECT_FROM_MELEE;
            }
            else if (isPositive(magicCount)) {
                prayer = Prayer.PROTECT_FROM_MAGIC;
            }
        }
        final Prayer predictedPrayer = this.predictPrayer(Static.getClient().getTickCount() + constants[1]);
        if (isNotNull(predictedPrayer)) {
            prayer = predictedPrayer;
        }
        if (isNotNull(prayer)) {
            return List.of(this.getPrayerForCurrentWeapon(), prayer);
        }
        return List.of(this.getPrayerForCurrentWeapon());
    }

    // Attacks land a few ticks after the animation starts, so they are stored under that future tick
    private void recordAttack(final Actor actor, final Prayer prayer) {
        final int attackTick = Static.getClient().getTickCount() + constants[8];
        this.attacksByTick.keySet().removeIf(tick -> isLess(tick, Static.getClient().getTickCount()));
        final BaboonAttack baboonAttack = new BaboonAttack(actor, prayer);
        if (isFalse(this.attacksByTick.containsKey(attackTick) ? 1 : 0)) {
            final List<BaboonAttack> list = new ArrayList<BaboonAttack>();
            list.add(baboonAttack);
            this.attacksByTick.put(attackTick, list);
        }
        else {
            final List<BaboonAttack> list = this.attacksByTick.get(attackTick);
            list.add(baboonAttack);
            this.attacksByTick.put(attackTick, list);
        }
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    private static void initStrings() {
        BabboonPrayerHandler.strings = new String[constants[15]];
        BabboonPrayerHandler.strings[constants[3]] = decodeXor("", "");
        BabboonPrayerHandler.strings[constants[1]] = decodeDes("", "");
        BabboonPrayerHandler.strings[constants[0]] = decodeXor("", "");
        BabboonPrayerHandler.strings[constants[7]] = decodeDes("", "");
        BabboonPrayerHandler.strings[constants[8]] = decodeXor("", "");
        BabboonPrayerHandler.strings[constants[9]] = decodeDes("", "");
        BabboonPrayerHandler.strings[constants[10]] = decodeCipher("", "");
        BabboonPrayerHandler.strings[constants[11]] = decodeCipher("", "");
        BabboonPrayerHandler.strings[constants[12]] = decodeXor("", "");
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged animationChanged) {
        final Actor actor = animationChanged.getActor();
        if (actor instanceof Player) {
            return;
        }
        final NPC baboon = (NPC)actor;
        if (isEqual(baboon.getAnimation(), constants[4]) && isTrue(baboon.getName().equals(BabboonPrayerHandler.strings[constants[3]]) ? 1 : 0)) {
            this.recordAttack(baboon, Prayer.PROTECT_FROM_MAGIC);
        }
        if (isEqual(baboon.getAnimation(), constants[5]) && isTrue(baboon.getName().equals(BabboonPrayerHandler.strings[constants[1]]) ? 1 : 0)) {
            this.recordAttack(baboon, Prayer.PROTECT_FROM_MISSILES);
        }
        if (isEqual(baboon.getAnimation(), constants[6]) && (!isFalse(baboon.getName().equals(BabboonPrayerHandler.strings[constants[0]]) ? 1 : 0) || isTrue(baboon.getName().equals(BabboonPrayerHandler.strings[constants[7]]) ? 1 : 0))) {
            this.recordAttack(baboon, Prayer.PROTECT_FROM_MELEE);
        }
    }

    // Decrypts Base64 text with a key hashed from the given password
    private static String decodeCipher(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[0], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    @Override
    public int getTargetRegion() {
        return constants[2];
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    // Decrypts Base64 text with DES, keyed by the first bytes of the hashed password
    private static String decodeDes(final String encoded, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[12]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[0], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isLivingNameMatch(final NPC npc) {
        return isTrue(npc.getName().contains(BabboonPrayerHandler.strings[constants[8]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0);
    }

    private static boolean isMeleeBaboonCandidate(final NPC npc) {
        return !(isFalse(npc.getName().equals(BabboonPrayerHandler.strings[constants[9]]) ? 1 : 0) && !isTrue(npc.getName().equals(BabboonPrayerHandler.strings[constants[10]]) ? 1 : 0) || !isFalse(npc.isDead() ? 1 : 0));
    }

    private static boolean isLivingRangedBaboon(final NPC npc) {
        return isTrue(npc.getName().equals(BabboonPrayerHandler.strings[constants[12]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0);
    }

    private static boolean isLivingMagicBaboon(final NPC npc) {
        return isTrue(npc.getName().equals(BabboonPrayerHandler.strings[constants[11]]) ? 1 : 0) && isFalse(npc.isDead() ? 1 : 0);
    }
}
