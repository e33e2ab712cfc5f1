package rennovel.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.rennovel.SquireRennoVel;
import gg.normetro.rennovel.TOAConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.client.config.ConfigStorageBox;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.game.Prices;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@Singleton
public class PluginContext {
    @Inject
    public PluginContext(TOAConfig config, SquireRennoVel plugin) {
        this.config = config;
        this.plugin = plugin;
    }

    private final TOAConfig config;
    private final SquireRennoVel plugin;

    public List<Integer> getEquivalentIds(int itemId) {
        List<Integer> result = new ArrayList<>();
        result.add(itemId);
        for (List<Integer> group : itemGroups) {
            if (group.contains(itemId)) {
                result.addAll(group);
            }
        }
        return result;
    }

    private final static List<Integer> firstItemGroup;
    private final static List<Integer> secondItemGroup;
    private final static List<Integer> thirdItemGroup;
    private final static List<List<Integer>> itemGroups;

    private static String decryptDesString(String ciphertext, String key){
        return decrypt_strings(false, ciphertext,key);
    }

    private static String decryptDigestString(String ciphertext, String key){
        return decrypt_strings(true, ciphertext,key);
    }

    private static String decrypt_strings(boolean digest, String ciphertext, String key){
        try
        {
            String algorithm,secretKeyAlgorithm;

            if(digest){
                algorithm = "";
                secretKeyAlgorithm = "";
            }else{
                algorithm = "DES";
                secretKeyAlgorithm = "DES";
            }

            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = sha.digest(key.getBytes(StandardCharsets.UTF_8));

            if(!digest){
                keyBytes = Arrays.copyOf(keyBytes, intConstants[4]);
            }

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, secretKeyAlgorithm);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(intConstants[8], secretKey);

            return new String(cipher.doFinal(
                    Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static String decodeXorString(String ciphertext, String key){

        String temp = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder newMsg = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int k = intConstants[0];

        for (char chars : temp.toCharArray()) {
            newMsg.append( (char) (chars ^ keyChars[k % keyChars.length]) );
            k++;
        }
        return String.valueOf(newMsg);
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static{
        initIntConstants();
        initStringConstants();

        Integer[] firstItemGroupArray = new Integer[intConstants[11]];
        firstItemGroupArray[intConstants[0]] = intConstants[22];
        firstItemGroupArray[intConstants[2]] = intConstants[23];
        firstItemGroupArray[intConstants[8]] = intConstants[24];
        firstItemGroupArray[intConstants[9]] = intConstants[25];
        firstItemGroupArray[intConstants[3]] = intConstants[26];
        firstItemGroupArray[intConstants[10]] = intConstants[27];

        firstItemGroup = Arrays.asList(firstItemGroupArray);

        Integer[] secondItemGroupArray = new Integer[intConstants[11]];
        secondItemGroupArray[intConstants[0]] = intConstants[28];
        secondItemGroupArray[intConstants[2]] = intConstants[29];
        secondItemGroupArray[intConstants[8]] = intConstants[30];
        secondItemGroupArray[intConstants[9]] = intConstants[31];
        secondItemGroupArray[intConstants[3]] = intConstants[32];
        secondItemGroupArray[intConstants[10]] = intConstants[33];

        secondItemGroup = Arrays.asList(secondItemGroupArray);

        Integer[] thirdItemGroupArray = new Integer[intConstants[11]];
        thirdItemGroupArray[intConstants[0]] = intConstants[34];
        thirdItemGroupArray[intConstants[2]] = intConstants[35];
        thirdItemGroupArray[intConstants[8]] = intConstants[36];
        thirdItemGroupArray[intConstants[9]] = intConstants[37];
        thirdItemGroupArray[intConstants[3]] = intConstants[38];
        thirdItemGroupArray[intConstants[10]] = intConstants[39];

        thirdItemGroup = Arrays.asList(thirdItemGroupArray);

        itemGroups = Arrays.asList(
                firstItemGroup,
                secondItemGroup,
                thirdItemGroup
        );

    }

    public int[] getSelectedSetupIds(ConfigStorageBox<EquipmentSetup> equipmentSetupBox) {
        EquipmentSetup selected = equipmentSetupBox.selected(EquipmentSetup.class);
        return isNotNull(selected) ? selected.getIds() : new int[intConstants[0]];
    }



    public boolean swapGear(int[] itemIds) {
        if (isZero(itemIds.length)) {
            return (intConstants[0] != 0);
        }

        if (isNonZero(plugin.isBusy() ? 1 : 0)) {
            return (intConstants[0] != 0);
        }

        List<Item> foundItems = new ArrayList<>();
        // Only a limited number of the requested ids is looked at; the limit is picked at random
        int maxTimes = isEqual(Rand.nextInt(intConstants[0], intConstants[1]), intConstants[2]) ? intConstants[3] : intConstants[4];

        for (int id : itemIds) {
            if (isNotPositive(maxTimes--)) {
                break;
            }

            foundItems.addAll(Inventory.getAll(item -> getEquivalentIds(id).contains(item.getId())));
        }

        List<Item> twoHandedItems = foundItems
                .stream()
                .filter(item -> item.hasAction(stringConstants[intConstants[19]], stringConstants[intConstants[20]], stringConstants[intConstants[21]]))
                .collect(Collectors.toList());

        boolean hasTwoHandedWeapon = twoHandedItems
                .stream()
                .map(item -> Static.getItemManager().getItemStats(item.getId(), (intConstants[0] != 0)))
                .anyMatch(itemStats -> isNotNull(itemStats) && isNonZero(itemStats.getEquipment().isTwoHanded() ? 1 : 0));

        boolean equippedShield = isNotNull(Equipment.fromSlot(EquipmentInventorySlot.SHIELD));

        // A two-handed weapon with a shield equipped and a full inventory: act on an inventory item first
        if (hasTwoHandedWeapon && equippedShield) {
            if (isNonZero(Inventory.isFull() ? 1 : 0)) {
                Item preferredItem = findPreferredItem();

                if (isNotNull(preferredItem)) {
                    preferredItem.interact(stringConstants[intConstants[0]]);
                    return (intConstants[2] != 0);
                }
            }
        }

        Gear.swapTo(itemIds);

        return (isZero(twoHandedItems.isEmpty() ? 1 : 0) ? intConstants[2] : intConstants[0]) != 0;
    }

    private Item findPreferredItem() {
        Item preferredItem = Inventory.getFirst(i -> i.hasAction(stringConstants[intConstants[18]]));

        if (isNotNull(preferredItem)) {
            return preferredItem;
        }

        if (isNonZero(isInMapRegion(intConstants[5]) ? 1 : 0)) {
            return Inventory.getFirst(i -> (isZero(i.getName()
                            .toLowerCase()
                            .contains(stringConstants[intConstants[16]]) ? 1 : 0) && i.hasAction(stringConstants[intConstants[17]]) ? intConstants[2] : intConstants[0]) != 0);
        }

        boolean isReverie = (isZero(isInMapRegion(intConstants[6]) ? 1 : 0) && !isNonZero(isInMapRegion(intConstants[7]) ? 1 : 0) ? intConstants[0] : intConstants[2]) != 0;

        if (isNonZero(isReverie ? 1 : 0)) {
            Item reverie = Inventory.getFirst(i -> i.getName().toLowerCase().contains(stringConstants[intConstants[15]]));

            if (isNotNull(reverie)) {
                return reverie;
            }

            Item anyOtherWeapon = Inventory.getFirst(i ->
                    ((!isZero(i.getName().toLowerCase().contains(stringConstants[intConstants[4]]) ? 1 : 0) ||
                            isNonZero(i.getName().toLowerCase().contains(stringConstants[intConstants[13]]) ? 1 : 0)) &&
                            i.hasAction(stringConstants[intConstants[14]]) ? intConstants[2] : intConstants[0]) != 0
            );

            if (isNotNull(anyOtherWeapon)) {
                return anyOtherWeapon;
            }

            Item otherEquipment = Inventory.getFirst(item ->
                    (isZero(Consumable.TEARS_OF_ELIDINIS.matches(item.getId()) ? 1 : 0) &&
                            isZero(item.getName().contains(stringConstants[intConstants[10]]) ? 1 : 0) &&
                            isZero(item.getName().contains(stringConstants[intConstants[11]]) ? 1 : 0) &&
                            !isNonZero(item.getName().contains(stringConstants[intConstants[12]]) ? 1 : 0) ? intConstants[2] : intConstants[0]) != 0
            );

            if (isNotNull(otherEquipment)) {
                return otherEquipment;
            }
        }

        Item cheapestDropableItem = Inventory.getAll(item -> item.hasAction(stringConstants[intConstants[3]]))
                .stream()
                .filter(Item::isTradable)
                .filter(i -> i.hasAction(stringConstants[intConstants[9]]))
                .min(Comparator.comparingInt(value -> Prices.getItemPrice(value.getId())))
                .orElse(null);

        if (isNull(cheapestDropableItem)) {
            return Inventory.getAll(i -> i.hasAction(stringConstants[intConstants[8]]))
                    .stream()
                    .filter(i -> i.hasAction(stringConstants[intConstants[2]]))
                    .min(Comparator.comparingInt(value -> Prices.getItemPrice(value.getId()))).orElse(null);
        } else {
            return cheapestDropableItem;
        }

    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return !isZero(n);
    }

    private static boolean isNotPositive(int n) {
        return !(n > 0);
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNotNull(Object on) {
        return !isNull(on);
    }

    private static boolean isNull(Object on) {
        return on == null;
    }

    public boolean isInMapRegion(int region) {
        int[] mapRegions = Static.getClient().getMapRegions();

        for (int element : mapRegions) {
            if (isEqual(element, region)) {
                return (intConstants[2] != 0);
            }
        }

        return (intConstants[0] != 0);
    }

    private static void initIntConstants(){
        intConstants = new int[41];
        intConstants[0] = 0;
        intConstants[1] = 25;
        intConstants[2] = 1;
        intConstants[3] = 4;
        intConstants[4] = 8;
        intConstants[5] = 15186;
        intConstants[6] = 15696;
        intConstants[7] = 15184;
        intConstants[8] = 2;
        intConstants[9] = 3;
        intConstants[10] = 5;
        intConstants[11] = 6;
        intConstants[12] = 7;
        intConstants[13] = 9;
        intConstants[14] = 10;
        intConstants[15] = 11;
        intConstants[16] = 12;
        intConstants[17] = 13;
        intConstants[18] = 14;
        intConstants[19] = 15;
        intConstants[20] = 16;
        intConstants[21] = 17;
        intConstants[22] = 4860;
        intConstants[23] = 4859;
        intConstants[24] = 4858;
        intConstants[25] = 4857;
        intConstants[26] = 4856;
        intConstants[27] = 4708;
        intConstants[28] = 4872;
        intConstants[29] = 4871;
        intConstants[30] = 4870;
        intConstants[31] = 4869;
        intConstants[32] = 4868;
        intConstants[33] = 4712;
        intConstants[34] = 4878;
        intConstants[35] = 4877;
        intConstants[36] = 4876;
        intConstants[37] = 4875;
        intConstants[38] = 4874;
        intConstants[39] = 4714;
        intConstants[40] = 18;
    }

    private static void initStringConstants(){
        stringConstants = new String[intConstants[40]];
        stringConstants[intConstants[0]] = decryptDesString(
                "",
                "");
        stringConstants[intConstants[2]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[8]] = decryptDesString(
                "",
                "");
        stringConstants[intConstants[9]] = decryptDigestString(
                "",
                "");
        stringConstants[intConstants[3]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[10]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[11]] = decryptDesString(
                "",
                "");
        stringConstants[intConstants[12]] = decryptDesString(
                "",
                "");
        stringConstants[intConstants[4]] = decryptDigestString(
                "",
                "");
        stringConstants[intConstants[13]] = decryptDesString(
                "",
                "");
        stringConstants[intConstants[14]] = decryptDigestString(
                "",
                "");
        stringConstants[intConstants[15]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[16]] = decryptDesString(
                "",
                "");
        stringConstants[intConstants[17]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[18]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[19]] = decodeXorString(
                "",
                "");
        stringConstants[intConstants[20]] = decryptDigestString(
                "",
                "");
        stringConstants[intConstants[21]] = decryptDigestString(
                "",
                "");
    }
}
