/*
 * Tracks consumable supplies in the inventory widget and decides from game ticks, hit points, map
 * regions and nearby NPCs when the player may act or should retreat. Counts are rebuilt from the
 * inventory widget's child slots whenever that widget group loads, and are cleared on login
 * outside an instanced region. withdrawItem decrements the same map, and callers read it live
 * through getItemCounts. The timing checks compare the client tick count against lastDrinkTick and
 * lastActionTick, which only updateDrinkTick and updateActionTick set. All thresholds, ids and
 * cipher parameters come from lookupInts, and the two action and name strings come from
 * lookupStrings.
 */
package rennovel.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Singleton;

import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.WidgetLoaded;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.widgets.Widgets;
import net.unethicalite.client.Static;

@Singleton
public class InventoryTracker {
    /**
     * Maps each Consumable to its summed stack quantity. It is never copied on the way out, so
     * callers see every change.
     */
    private final Map<Consumable, Integer> itemCounts = new HashMap<>();
    private int lastDrinkTick;
    private int lastActionTick;

    private static final int inventoryGroupId;
    private static final int inventoryChildId;

    static {
        // initInts must run first, because initStrings sizes its array from lookupInts and
        // decryptString reads the key length and cipher mode from it.
        initInts();
        initStrings();

        inventoryGroupId = InventoryTracker.lookupInts[11];
        inventoryChildId = InventoryTracker.lookupInts[12];
    }

    public boolean isReadyToAct() {
        // Both timers must be at least 4 ticks old. For example, at tick 100 with lastDrinkTick 97
        // the difference is 3, so this returns false.
        return isGreaterOrEqual(Static.getClient().getTickCount() - lastDrinkTick, lookupInts[0]) && isGreaterOrEqual(Static.getClient().getTickCount() - lastActionTick, lookupInts[0]);
    }

    public Widget getInventoryWidget() {
        return Widgets.get(lookupInts[11], lookupInts[12]);
    }

    public boolean isLowHealth() {
        // Low health means 35 or fewer current hit points.
        return isLessOrEqual(Combat.getCurrentHealth(), lookupInts[9]);
    }

    public boolean isInventoryVisible() {
        return Widgets.isVisible(getInventoryWidget());
    }

    public void updateActionTick() {
        this.lastActionTick = Static.getClient().getTickCount();
    }

    @Subscribe
    public void onWidgetLoaded(WidgetLoaded event) {
        // The counts are rebuilt only when the loaded group matches the inventory group id 778.
        // Other widget loads leave them as they are.
        if (isEqual(event.getGroupId(), lookupInts[11])) {
            Widget inventory = getInventoryWidget();
            if (isNotNull(inventory) && isNull(inventory.getChildren()) == false) {
                // The map is cleared before tallying so each load starts from zero instead of
                // adding onto stale totals.
                itemCounts.clear();
                Widget[] items = inventory.getChildren();
                for (int i = lookupInts[2], itemsLength = items.length; isLess(i, itemsLength); i++) {
                    Widget item = items[i];
                    // Slots with item id -1 are skipped and never counted.
                    if (isEqual(item.getItemId(), lookupInts[10])) {
                        continue;
                    }
                    Consumable consumable = Consumable.fromItemId(item.getItemId());
                    int currentCount = itemCounts.getOrDefault(consumable, lookupInts[2]);
                    // Quantities for several item ids that resolve to the same Consumable add into
                    // one entry.
                    itemCounts.put(consumable, currentCount + item.getItemQuantity());
                }
            }
        }
    }

    public boolean shouldRetreat() {
        List<NPC> attackingMonsters = NPCs.getAll(npc -> {
            return isSameObject(npc.getInteracting(), Players.getLocal());
        });

        // An NPC within range whose name contains lookupStrings[1] takes priority, and then
        // retreat happens below 50 hit points.
        if (isNotNull(NPCs.getNearest(npc -> npc.getName().contains(lookupStrings[lookupInts[1]])))) {
            return isLess(Combat.getCurrentHealth(), lookupInts[3]);
        }

        if (isNonZero(isInWardensRoom() ? lookupInts[1] : lookupInts[2])) {
            return isLess(Combat.getCurrentHealth(), lookupInts[4]);
        }

        // If no NPC is interacting with the local player the threshold is 30, otherwise 40. For
        // example, 35 hit points while under attack gives 35 < 40, so this returns true.
        return isLess(Combat.getCurrentHealth(), isNonZero(attackingMonsters.isEmpty() ? lookupInts[1] : lookupInts[2]) ? lookupInts[5] : lookupInts[6]);
    }

    public void withdrawItem(Consumable consumable) {
        Widget inventory = getInventoryWidget();
        if (isNotNull(inventory) && isNull(inventory.getChildren()) == false) {
            for (Widget item : inventory.getChildren()) {
                // Only the first inventory slot whose item id belongs to this consumable is used,
                // because of the break below.
                if (isNonZero(consumable.getItemIds().contains(item.getItemId()) ? lookupInts[1] : lookupInts[2])) {
                    if (isEqual(item.getItemId(), lookupInts[10])) {
                        continue;
                    }
                    // The tracked count drops by one per use, whatever the slot's stack size, and
                    // the entry is removed once it reaches zero or below.
                    itemCounts.put(consumable, itemCounts.getOrDefault(consumable, lookupInts[2]) - lookupInts[1]);
                    if (isNotPositive(itemCounts.get(consumable))) {
                        itemCounts.remove(consumable);
                    }
                    item.interact(lookupStrings[lookupInts[2]]);
                    break;
                }
            }
        }
    }

    public boolean hasDrinkTickPassed() {
        // True once at least one tick has passed since updateDrinkTick, so at most one drink
        // happens per tick.
        return isPositive(Static.getClient().getTickCount() - lastDrinkTick);
    }

    public boolean isIdle() {
        return isGreaterOrEqual(Static.getClient().getTickCount() - lastActionTick, lookupInts[0]);
    }

    @Subscribe
    public void onGameStateChanged(GameStateChanged event) {
        // The counts are cleared on login only when the client is outside an instanced region.
        if (isSameObject(event.getGameState(), GameState.LOGGED_IN) && isZero(Static.getClient().isInInstancedRegion() ? lookupInts[1] : lookupInts[2])) {
            itemCounts.clear();
        }
    }

    public Map<Consumable, Integer> getItemCounts() {
        return itemCounts;
    }

    // True when either map region of the Wardens' room is loaded
    public boolean isInWardensRoom() {
        // By De Morgan this is isInMapRegion(15696) || isInMapRegion(15184).
        return !(isZero(isInMapRegion(lookupInts[7]) ? lookupInts[1] : lookupInts[2]) && isNonZero(isInMapRegion(lookupInts[8]) ? lookupInts[1] : lookupInts[2]) == false);
    }

    public void updateDrinkTick() {
        this.lastDrinkTick = Static.getClient().getTickCount();
    }

    /**
     * Unlike onWidgetLoaded, this does not clear the map first, so each call adds onto the
     * existing counts.
     */
    public void tallyItems(Widget inventory) {
        if (isNotNull(inventory) && isNull(inventory.getChildren()) == false) {
            Widget[] items = inventory.getChildren();
            for (int i = lookupInts[2], itemsLength = items.length; isLess(i, itemsLength); i++) {
                Widget item = items[i];
                int itemId = item.getItemId();
                if (isEqual(itemId, lookupInts[10])) {
                    continue;
                }
                Consumable consumable = Consumable.fromItemId(itemId);
                int currentCount = itemCounts.getOrDefault(consumable, lookupInts[2]);
                itemCounts.put(consumable, currentCount + item.getItemQuantity());
            }
        }
    }

    public boolean isInMapRegion(int regionId) {
        int[] regions = Static.getClient().getMapRegions();
        // A linear scan of the currently loaded region ids. It returns true on the first match and
        // false if none match.
        for (int i = lookupInts[2], regionsLength = regions.length; isLess(i, regionsLength); i++) {
            int region = regions[i];
            if (isEqual(region, regionId)) {
                return lookupInts[1] != 0;
            }
        }
        return lookupInts[2] != 0;
    }

    private static boolean isSameObject(Object p1, Object p2) {
        return p1 == p2;
    }

    private static boolean isLessOrEqual(int p1, int p2) {
        return p1 <= p2;
    }

    private static boolean isLess(int p1, int p2) {
        return p1 < p2;
    }

    private static boolean isGreaterOrEqual(int p1, int p2) {
        return p1 >= p2;
    }

    private static boolean isZero(int p1) {
        return p1 == 0;
    }

    private static boolean isNull(Object p1) {
        return p1 == null;
    }

    private static boolean isPositive(int p1) {
        return p1 > 0;
    }

    private static boolean isEqual(int p1, int p2) {
        return p1 == p2;
    }

    private static boolean isNotNull(Object p1) {
        return p1 != null;
    }

    private static boolean isNonZero(int p1) {
        return p1 != 0;
    }

    private static boolean isNotPositive(int p1) {
        return p1 <= 0;
    }

    /**
     * Filled once by initStrings. An entry holds null if its decryption failed.
     */
    private static String[] lookupStrings;

    /**
     * Hashes the key with MD5, keeps the first 8 bytes as the DES key, and initialises the cipher
     * in mode 2 (Cipher.DECRYPT_MODE). It then Base64-decodes the text, decrypts it and decodes
     * the bytes as UTF-8. Any exception is printed and null is returned.
     */
    private static String decryptString(String text, String key) {
        try {
            byte[] rawKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            rawKey = Arrays.copyOf(rawKey, lookupInts[14]);
            SecretKeySpec secretKey = new SecretKeySpec(rawKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(lookupInts[13], secretKey);
            byte[] decodedBytes = Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8));
            byte[] plainTextBytes = cipher.doFinal(decodedBytes);
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        // The array has two entries. Index 0 holds the interaction action used by withdrawItem,
        // and index 1 holds the NPC name fragment checked by shouldRetreat.
        lookupStrings = new String[lookupInts[13]];
        lookupStrings[lookupInts[2]] = decryptString("WVO1KO5cKqDbqxqnpYC1Aw==","YGWdT");
        lookupStrings[lookupInts[1]] = decryptString("Pln8PcGkZqE=","HYLZb");
    }

    // Shared table of numeric constants (thresholds, ids, cipher parameters)
    private static int[] lookupInts;

    private static void initInts() {
        // Holds 15 slots, indexes 0 to 14. Slots 1 and 0 double as the true and false selectors
        // for the ternaries above.
        lookupInts = new int[0x0F];
        lookupInts[0x00] = 4;
        lookupInts[0x01] = 1;
        lookupInts[0x02] = 0;
        lookupInts[0x03] = 50;
        lookupInts[0x04] = 70;
        lookupInts[0x05] = 30;
        lookupInts[0x06] = 40;
        lookupInts[7] = 15696;
        lookupInts[8] = 15184;
        lookupInts[9] = 35;
        lookupInts[10] = -1;
        lookupInts[11] = 778;
        lookupInts[12] = 5;
        lookupInts[13] = 2;
        lookupInts[14] = 8;
    }
}
