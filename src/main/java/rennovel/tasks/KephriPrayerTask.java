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

import net.runelite.api.GraphicsObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

/**
 * Kephri Prayers
 *
 */
@TaskDesc(name = "Handling Kephri Prayers", priority = Integer.MAX_VALUE)
public class KephriPrayerTask extends AutoPrayerTask {
    private static final int targetRegion = 14164;
    private static final String meleeNpcName;
    private static final String rangedNpcName;
    private static final String secondRangedNpcName;
    private int switchTicks = 0;

    static {
        meleeNpcName = decrypt(
            "uDCVkkiyrhKdRk7qeP6rlA==", "iCcYG"
        );
        rangedNpcName = decrypt(
            "q+/8YaKyZhRC6saXWOaJcQ==", "Hyivu"
        );
        secondRangedNpcName = decrypt(
            "csOQRqasH9oT7GEMwma4KA==", "LekeY"
        );
    }

    @Inject
    public KephriPrayerTask(SquireRennoVel plugin, TOAConfig config) {
        super(plugin, config);
    }

    @Override
    public int getTargetRegion() {
        return targetRegion;
    }

    @Override
    public boolean isFightActive() {
        return plugin.hasNpcWithId(new int[]{11719, 11720, 11721});
    }

    @Override
    public PrayerMode getMode() {
        return PrayerMode.FLICK;
    }

    @Override
    public List<Prayer> getPrayers() {
        if (hasTrapGraphics()) {
            switchTicks = 6;
        }

        if (switchTicks > 0) {
            switchTicks--;
            return List.of(getPrayerForCurrentWeapon(), Prayer.PROTECT_FROM_MAGIC);
        }

        NPC meleeNpc = NPCs.getNearest(meleeNpcName);
        if (meleeNpc != null && meleeNpc.getWorldArea().distanceTo(Players.getLocal()) <= 2 && Reachable.isInteractable(meleeNpc)) {
            return List.of(getPrayerForCurrentWeapon(), Prayer.PROTECT_FROM_MELEE);
        }

        if (NPCs.getNearest(rangedNpcName, secondRangedNpcName) != null) {
            return List.of(getPrayerForCurrentWeapon(), Prayer.PROTECT_FROM_MISSILES);
        }

        return List.of(getPrayerForCurrentWeapon());
    }

    @Override
    public boolean isPrayerNeeded() {
        return true;
    }

    private boolean hasTrapGraphics() {
        int count = 0;

        for (GraphicsObject gfx : Static.getClient().getGraphicsObjects()) {
            if (gfx.getId() == 2149) {
                count++;
            }
        }

        return count >= 6;
    }

    private static String decrypt(String s, String keyText) {
        try {
            var key = MessageDigest.getInstance("MD5").digest(keyText.getBytes(StandardCharsets.UTF_8));
            var sKey = new SecretKeySpec(key, "Blowfish");
            var c = Cipher.getInstance("Blowfish");
            c.init(Cipher.DECRYPT_MODE, sKey);
            return new String(c.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
