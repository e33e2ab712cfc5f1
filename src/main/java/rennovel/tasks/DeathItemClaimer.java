package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.RunePouch;
import net.unethicalite.api.widgets.Dialog;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming Death Items", priority = 100, blocking = true, register = true)
public class DeathItemClaimer extends ToaTask
{
    private final PluginContext gearSwapper;
    private boolean shouldClaim;

    private static String[] strings;
    private static int[] intConstants;

    private static final int objectId;
    
    @Subscribe
    public void onChatMessage(final ChatMessage message) {
        if (!isNonZero(message.getMessage().contains(strings[intConstants[15]]) ? 1 : 0)) {
            return;
        }
        this.shouldClaim = (intConstants[1] != 0);
    }
    
    private boolean noneVisible(final Widget[] widgets) {
        for (final Widget widget : widgets) {
            if (isNonZero(Widgets.isVisible(widget) ? 1 : 0)) {
                return intConstants[0] != 0;
            }
        }
        return intConstants[1] != 0;
    }
    
    private void useItemOnRunePouch() {
        if (isZero(RunePouch.hasPouch() ? 1 : 0)) {
            return;
        }
        if (isZero(Inventory.contains(item -> item.getName().toLowerCase().endsWith(strings[intConstants[18]])) ? 1 : 0)) {
            return;
        }
        final Item pouch = Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[intConstants[17]]));
        final int slotCount = isNonZero(Inventory.contains(new String[] { strings[intConstants[14]] }) ? 1 : 0) ? intConstants[6] : intConstants[4];
        for (int i = intConstants[0]; isLessThan(i, slotCount); ++i) {
            // Only act on the first empty pouch slot
            if (isPositive(RunePouch.RuneSlot.values()[i].getQuantity())) {
                continue;
            }
            final Item rune = Inventory.getFirst(item -> item.getName().toLowerCase().endsWith(strings[intConstants[16]]));
            if (isNull(rune)) {
                return;
            }
            rune.useOn(pouch);
            return;
        }
    }
    
    @Inject
    protected DeathItemClaimer(final Client client, final TOAConfig config, final PluginContext gearSwapper) {
        super(client, config);
        this.gearSwapper = gearSwapper;
    }
    
    @Override
    public boolean step() {
        if (isZero(this.shouldClaim ? 1 : 0)) {
            return intConstants[0] != 0;
        }
        if (isNonZero(Bank.isPinWindowOpen() ? 1 : 0)) {
            Log.info(strings[intConstants[0]]);
            return intConstants[1] != 0;
        }
        if (isNonZero(Dialog.canContinue() ? 1 : 0)) {
            return this.shouldClaim = (intConstants[0] != 0);
        }
        if (isNonZero(Dialog.isViewingOptions() ? 1 : 0)) {
            Dialog.chooseOption(intConstants[2]);
            return intConstants[1] != 0;
        }
        if (isNonZero(Inventory.isFull() ? 1 : 0)) {
            final ConfigStorageBox meleeSetup = this.config.kephriMelee();
            final int[] selectedSetupIds = this.gearSwapper.getSelectedSetupIds(meleeSetup);
            if (isNonZero(Inventory.contains(selectedSetupIds) ? 1 : 0)) {
                Log.info(strings[intConstants[1]]);
                this.gearSwapper.swapGear(selectedSetupIds);
            }
            else {
                Log.info(strings[intConstants[2]]);
                this.useItemOnRunePouch();
            }
            return intConstants[1] != 0;
        }
        final Widget itemsWidget = Widgets.get(intConstants[3], intConstants[4]);
        if (isZero(Widgets.isVisible(itemsWidget) ? 1 : 0)) {
            Log.info(strings[intConstants[4]]);
            final TileObject nearest = TileObjects.getNearest(new int[] { intConstants[5] });
            if (isNull(nearest)) {
                return intConstants[0] != 0;
            }
            nearest.interact(strings[intConstants[6]]);
            return intConstants[1] != 0;
        }
        final Widget[] children = itemsWidget.getChildren();
        if (isNotNull(children) && isNonZero(children.length) && !isNonZero(this.noneVisible(children) ? 1 : 0)) {
            final Widget button = Widgets.get(intConstants[3], intConstants[8]);
            if (isNonZero(Widgets.isVisible(button) ? 1 : 0) && isNonZero(button.hasAction(new String[] { strings[intConstants[8]] }) ? 1 : 0)) {
                Log.info(strings[intConstants[9]]);
                button.interact(strings[intConstants[10]]);
                return intConstants[1] != 0;
            }
            if (isNonZero(Widgets.isVisible(button) ? 1 : 0) && isNonZero(button.hasAction(new String[] { strings[intConstants[11]] }) ? 1 : 0)) {
                Log.info(strings[intConstants[12]]);
                button.interact(strings[intConstants[13]]);
                return intConstants[1] != 0;
            }
            return intConstants[0] != 0;
        }
        else {
            Log.info(strings[intConstants[7]]);
            this.shouldClaim = (intConstants[0] != 0);
            return intConstants[1] != 0;
        }
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    static {
        initConstants();
        initStrings();
        objectId = intConstants[5];
    }
    
    private static void initStrings() {
        DeathItemClaimer.strings = new String[intConstants[19]];
        DeathItemClaimer.strings[intConstants[0]] = decryptCipher("", "");
        DeathItemClaimer.strings[intConstants[1]] = decryptDes("", "");
        DeathItemClaimer.strings[intConstants[2]] = decryptCipher("", "");
        DeathItemClaimer.strings[intConstants[4]] = decryptDes("", "");
        DeathItemClaimer.strings[intConstants[6]] = decodeXor("", "");
        DeathItemClaimer.strings[intConstants[7]] = decodeXor("", "");
        DeathItemClaimer.strings[intConstants[8]] = decodeXor("", "");
        DeathItemClaimer.strings[intConstants[9]] = decryptDes("", "");
        DeathItemClaimer.strings[intConstants[10]] = decodeXor("", "");
        DeathItemClaimer.strings[intConstants[11]] = decryptDes("", "");
        DeathItemClaimer.strings[intConstants[12]] = decryptDes("", "");
        DeathItemClaimer.strings[intConstants[13]] = decryptCipher("", "");
        DeathItemClaimer.strings[intConstants[14]] = decryptCipher("", "");
        DeathItemClaimer.strings[intConstants[15]] = decryptDes("", "");
        DeathItemClaimer.strings[intConstants[16]] = decodeXor("", "");
        DeathItemClaimer.strings[intConstants[17]] = decryptCipher("", "");
        DeathItemClaimer.strings[intConstants[18]] = decryptDes("", "");
    }
    
    private static String decryptCipher(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), intConstants[10]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(intConstants[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = intConstants[0];
        final char[] array = s.toCharArray();
        final int length = array.length;
        for (int i = intConstants[0]; isLessThan(i, length); ++i, ++n) {
            final char offsetOneByte = array[i];
            sb.append((char)(offsetOneByte ^ charArray[n % charArray.length]));
        }
        return String.valueOf(sb);
    }
    
    private static void initConstants() {
        intConstants = new int[20];
        intConstants[0] = (0x69 ^ 0x55) & ~(0x8d ^ 0xb1);
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = -(~0x23c2 & 0x3be7) & (~0x4400 & 0x5e7e);
        intConstants[4] = "   ".length();
        intConstants[5] = ~1 & 0xb3ff;
        intConstants[6] = 0xaf ^ 0xb3 ^ (0xdf ^ 0xc7);
        intConstants[7] = 0x1f ^ 0x73 ^ (0xd9 ^ 0xb0);
        intConstants[8] = 0x72 ^ 0x74;
        intConstants[9] = 0x28 ^ 0x2f;
        intConstants[10] = 0x72 ^ 0x57 ^ (0x84 ^ 0xa9);
        intConstants[11] = 0xa ^ 3;
        intConstants[12] = 0x73 ^ 0x79;
        intConstants[13] = 0x9d ^ 0x96;
        intConstants[14] = 0xf7 ^ 0xa1 ^ (0xc0 ^ 0x9a);
        intConstants[15] = 1 + 32 - -10 + 102 ^ 16 + 151 - 114 + 103;
        intConstants[16] = 0x54 ^ 0x5a;
        intConstants[17] = 0x58 ^ 0x57;
        intConstants[18] = 38 + 9 - -124 + 7 ^ 97 + 128 - 104 + 41;
        intConstants[19] = 0xb8 ^ 0xa9;
    }
}
