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

import net.runelite.api.Prayer;

@TaskDesc(name = "Handling Obelisk Prayers", priority = Integer.MAX_VALUE)
public class ObeliskPrayerTask extends AutoPrayerTask {
    @Override
    public boolean isFightActive() {
        return this.plugin.isNearestNpcMatching(npc -> npc.getName().equals(strings[ints[1]]));
    }

    @Override
    public List<Prayer> getPrayers() {
        return List.of(this.getPrayerForCurrentWeapon());
    }

    @Inject
    public ObeliskPrayerTask(SquireRennoVel toa, TOAConfig config) {
        super(toa, config);
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }
    private static int[] ints;
    private static String[] strings;

    // Decrypts a Base64 Blowfish ciphertext with a key derived from the digest of the given key
    private static String decryptString(String encrypted, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(ints[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    @Override
    public int getTargetRegion() {
        return ints[0];
    }

    static {
        ObeliskPrayerTask.initIntTable();
        ObeliskPrayerTask.initStringTable();
    }
    @Override
    public boolean isPrayerNeeded() {
        return this.isFightActive();
    }

    private static void initStringTable() {
        strings = new String[ints[2]];
        strings[ints[1]] = ObeliskPrayerTask.decryptString("","");
    }

    private static void initIntTable() {
        ints = new int[4];
        ints[0] = -(0x44 ^ 0x63) & (~0x4481 & 0x7FF7);
        ints[1] = (0x82 ^ 0xB1) & ~(0xBA ^ 0x89);
        ints[2] = " ".length();
        ints[3] = "  ".length();
    }
}
