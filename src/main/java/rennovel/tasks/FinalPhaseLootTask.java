package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.TileItems;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(name = "Going to final phase", priority = 1000, blocking = true)
public class FinalPhaseLootTask extends WardenTask {
    private static final int PHASE;
    private static final int ANIMATION_ID;
    private static int[] constants;
    private static String[] strings;
    
    static {
        initConstants();
        initStrings();
        PHASE = constants[2];
        ANIMATION_ID = constants[0];
    }

    private static boolean notEquals(int i, int i1) {
        return i != i1;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    @Override
    public ConfigStorageBox<EquipmentSetup> getGearSetupBox() {
        return null;
    }

    @Inject
    protected FinalPhaseLootTask(Client client, PluginContext context, TOAConfig config)
    {
        super(client, context, config);
    }
    
    private static void initConstants() {
        constants = new int[8];
        constants[0] = 0x2DBE & ~0x800;
        constants[1] = (0x5e ^ 0x19) & ~(0xf2 ^ 0xb5);
        constants[2] = 0x2DFF & ~20;
        constants[3] = 0xa2 ^ 0xb5 ^ (0x20 ^ 0);
        constants[4] = " ".length();
        constants[5] = ~0 & 0x7fffffff;
        constants[6] = 90 + 66 - 3 + 14 ^ 128 + 77 - 185 + 155;
        constants[7] = "  ".length();
    }
    
    private static void initStrings() {
        strings = new String[constants[4]];
        strings[constants[1]] = decryptDes("i5p8+MHYTrE=", "ksdSd");
    }

    // Decodes a string constant with a DES key taken from the MD5 of the given key.
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(constants[7], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean execute() {
        NPC warden = getNearestWarden();
        if (isNotNull(warden) && notEquals(warden.getAnimation(), constants[0])) {
            return false;
        }

        if (notEquals(getBossId(), constants[2])) {
            return false;
        }

        if (isLessThan(Combat.getCurrentHealth(), constants[3]) && isNonZero(inventoryTracker.isLowHealth() ? 1 : 0)) {
            return true;
        }

        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            return false;
        }

        // Untradable items rank above every priced item.
        TileItem highest = TileItems.getAll()
                .stream()
                .filter(Reachable::isInteractable)
                .max(Comparator.comparingInt((item) -> isNonZero(item.isTradable() ? 1 : 0) ? Prices.getItemPrice(item.getId()) : constants[5]))
                .orElse(null);

        if (isNull(highest)) {
            return false;
        }

        highest.interact(strings[constants[1]]);

        return true;
    }
}
