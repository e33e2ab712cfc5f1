package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;

@TaskDesc(name = "Handling Warden Prayers", register = true, priority = Integer.MAX_VALUE)
public class WardenPrayerTask extends AutoPrayerTask {
    @Override
    public boolean isFightActive() {
        int[] npcIds = new int[ints[1]];
        npcIds[ints[2]] = ints[3];
        npcIds[ints[4]] = ints[5];
        if (WardenPrayerTask.isNotNull(NPCs.getNearest(npcIds))) {
            return ints[4] != 0;
        }
        int[] wardenIds = new int[ints[6]];
        wardenIds[ints[2]] = ints[7];
        wardenIds[ints[4]] = ints[8];
        wardenIds[ints[1]] = ints[9];
        wardenIds[ints[10]] = ints[11];
        wardenIds[ints[12]] = ints[13];
        wardenIds[ints[14]] = ints[15];
        return this.plugin.hasNpcWithId(wardenIds);
    }

    @Subscribe
    public void onChatMessage(ChatMessage chatMessage) {
        if (WardenPrayerTask.isNotSame(chatMessage.getType(), ChatMessageType.GAMEMESSAGE)) {
            return;
        }
        String text = chatMessage.getMessage();
        if (WardenPrayerTask.isNonZero((text.contains(strings[ints[2]])) ? 1 : 0)) {
            this.protectPrayer = Prayer.PROTECT_FROM_MELEE;
            "".length();
            if (" ".length() < 0) {
                return;
            }
        } else if (WardenPrayerTask.isNonZero((text.contains(strings[ints[4]])) ? 1 : 0)) {
            this.protectPrayer = Prayer.PROTECT_FROM_MAGIC;
            "".length();
            if ((101 + 128 - 95 + 1 ^ 0 + 7 - -114 + 10) <= -" ".length()) {
                return;
            }
        } else if (WardenPrayerTask.isNonZero((text.contains(strings[ints[1]])) ? 1 : 0)) {
            this.protectPrayer = Prayer.PROTECT_FROM_MISSILES;
        }
    }

    @Override
    public List<Prayer> getPrayers() {
        if (WardenPrayerTask.isNull(this.protectPrayer)) {
            return List.of(this.getPrayerForCurrentWeapon());
        }
        return List.of(this.getPrayerForCurrentWeapon(), this.protectPrayer);
    }
    private static int[] ints;
    private static String[] strings;

    static {
        WardenPrayerTask.initIntTable();
        WardenPrayerTask.initStringTable();
    }

    // Decrypts a Base64 ciphertext with a key derived from the digest of the given key
    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ints[1], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static void initStringTable() {
        strings = new String[ints[10]];
        strings[ints[2]] = WardenPrayerTask.decryptString("", "");
        strings[ints[4]] = WardenPrayerTask.decodeString("", "");
        strings[ints[1]] = WardenPrayerTask.decodeString("", "");
    }

    private Prayer protectPrayer;

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }

    @Override
    public boolean isPrayerNeeded() {
        return this.isFightActive();
    }

    @Override
    public int getTargetRegion() {
        return ints[0];
    }

    private static void initIntTable() {
        ints = new int[18];
        ints[0] = -(~0x1202 & 0x56A7) & (~0xB & 0x7FFF);
        ints[1] = "  ".length();
        ints[2] = (0xE ^ 0x2C) & ~(0x12 ^ 0x30);
        ints[3] = -(~0x3D1 & 0x53D7) & (~0x200 & 0x7FFF);
        ints[4] = " ".length();
        ints[5] = ~4 & 0x2DFF;
        ints[6] = 0xB7 ^ 0xB1;
        ints[7] = ~0x5206 & 0x7FEF;
        ints[8] = ~0x1211 & 0x3FFB;
        ints[9] = -(~0x15A8 & 0x55BD) & (~0x1000 & 0x7DFF);
        ints[10] = "   ".length();
        ints[11] = ~0x4201 & 0x6FED;
        ints[12] = 0xC4 ^ 0xC0;
        ints[13] = -(~0x9E0 & 0x19F1) & (~2 & 0x3DFF);
        ints[14] = 0x27 ^ 0x23 ^ " ".length();
        ints[15] = -(~0x2725 & 0x7737) & (~0x200 & 0x7FFF);
        ints[16] = ~0x4040 & 0x65FC;
        ints[17] = ~0x5202 & 0x77BF;
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String decodeString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ints[2];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = ints[2];
        while (WardenPrayerTask.isLess(i, length)) {
            char c = chars[i];
            decoded.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            ++keyIndex;
            ++i;
            "".length();
            if ("  ".length() > "  ".length()) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged animationChanged) {
        Actor actor = animationChanged.getActor();
        if (WardenPrayerTask.isNonZero((actor instanceof Player) ? 1 : 0)) {
            return;
        }
        if (WardenPrayerTask.isEqual(actor.getAnimation(), ints[16])) {
            this.protectPrayer = Prayer.PROTECT_FROM_MISSILES;
            "".length();
            if ((0x9F ^ 0xA9 ^ (0x5B ^ 0x69)) < ((0x7A ^ 0x54 ^ (0x7D ^ 0x31)) & (0x45 ^ 0x11 ^ (0x7F ^ 0x49) ^ -" ".length()))) {
                return;
            }
        } else if (WardenPrayerTask.isEqual(actor.getAnimation(), ints[17])) {
            this.protectPrayer = Prayer.PROTECT_FROM_MAGIC;
        }
    }

    @Inject
    public WardenPrayerTask(SquireRennoVel toa, TOAConfig config) {
        super(toa, config);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotSame(Object object, Object other) {
        return object != other;
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }
}
