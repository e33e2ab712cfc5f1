package rennovel.tasks;

import com.google.inject.Inject;

import gg.normetro.rennovel.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Claiming supplies", priority = 50, blocking = true)
public class ClaimSuppliesTask extends AbstractTOATask
{
    @Inject
    protected TOAConfig config;

    @Inject
    protected PluginContext gearManager;

    private static final int WIDGET_GROUP = 777;

    final private static int[] WIDGET_CHILDREN = new int[]{ 6, 9, 12 };

    private boolean claimed = false;

    private final SelectionTracker selectionTracker;
    private final InventoryTracker potionTracker;

    // Names and actions, decoded once when the class loads
    private static String[] strings;

    static {
        initStrings();
    }

    @Inject
    protected ClaimSuppliesTask(Client client, SelectionTracker itemHelper, InventoryTracker potionHelper)
    {
        super(client);
        selectionTracker = itemHelper;
        potionTracker = potionHelper;
    }

    public boolean run()
    {
        if (isZero(isInNexus() ? 1 : 0)) {
            return claimed = false;
        }

        NPC nearest = NPCs.getNearest(strings[0]);
        if (!isNotNull(nearest)) {
            return false;
        }

        if (toBoolean(claimed ? 1 : 0)) {
            return false;
        }

        if (toBoolean(Inventory.isFull() ? 1 : 0)) {
            if (toBoolean(gearManager.swapGear(gearManager.getSelectedSetupIds(config.meleeGearAkkha())) ? 1 : 0)) {
                return true;
            }

            Item itemWithAction = Inventory.getFirst(item -> {
                String action = strings[4];
                return item.hasAction(itemAction -> action.equals(itemAction));
            });

            if (itemWithAction != null) {
                itemWithAction.interact(strings[1]);
                return true;
            }

            interactCheapestItem();

            return true;
        }

        boolean shouldBringAdrenaline = !isZero(potionTracker.getItemCounts().containsKey(Consumable.LIQUID_ADRENALINE) ? 1 : 0)
                || toBoolean(Inventory.contains(item -> Consumable.LIQUID_ADRENALINE.matches(item.getId())) ? 1 : 0);

        if (toBoolean(config.dehydration() ? 1 : 0)) {
            shouldBringAdrenaline = false;
        }

        Widget supplyWidget = Widgets.get(WIDGET_GROUP, WIDGET_CHILDREN[0]);
        if (toBoolean(Widgets.isVisible(supplyWidget) ? 1 : 0)) {
            final int actionWidgetChild = toBoolean(shouldBringAdrenaline ? 1 : 0) ? WIDGET_CHILDREN[0] : WIDGET_CHILDREN[2];
            Widgets.get(WIDGET_GROUP, actionWidgetChild).interact(strings[2]);
            potionTracker.tallyItems(Widgets.get(WIDGET_GROUP, actionWidgetChild - 2));
            return claimed = true;
        }


        nearest.interact(strings[3]);

        return true;
    }

    private static String decryptDes(final String ciphertext, String key)
    {
        try
        {
            final SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(final String encrypted, String password) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");

            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[5];
        strings[0] = decryptAes("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptAes("", "");
        strings[3] = decryptAes("", "");
        strings[4] = decryptDes("", "");
    }

    private static boolean toBoolean(final int int1) {
        return int1 != 0;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }
}
