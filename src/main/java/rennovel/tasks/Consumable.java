package rennovel.tasks;

import java.util.List;

// The raid's supplies, each with the item ids of its doses.
public enum Consumable {
    NECTAR(27315, 27317, 27319, 27321),
    SILK_DRESSING(27323, 27325),
    TEARS_OF_ELIDINIS(27327, 27329, 27331, 27333),
    BLESSED_CRYSTAL_SCARAB(27335, 27337),
    LIQUID_ADRENALINE(27339, 27341),
    SMELLING_SALTS(27343, 27345),
    AMBROSIA(27347, 27349);

    private final List<Integer> itemIds;

    Consumable(Integer... itemIds) {
        this.itemIds = List.of(itemIds);
    }

    public List<Integer> getItemIds() {
        return itemIds;
    }

    public boolean matches(int itemId) {
        return itemIds.contains(itemId);
    }

    public static Consumable fromItemId(int itemId) {
        for (Consumable consumable : values()) {
            if (consumable.matches(itemId)) {
                return consumable;
            }
        }
        return null;
    }
}
