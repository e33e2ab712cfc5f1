package rennovel.tasks;

// Lookup table used by switches over ActionType
class AttackTypeSwitchMap {

    static final int[] $SwitchMap$rennovel$tasks$ActionType;
    private static int[] ordinalCodes;

    static {
        initOrdinalCodes();
        $SwitchMap$rennovel$tasks$ActionType = new int[ActionType.values().length]; int code = 0;
        try {
            $SwitchMap$rennovel$tasks$ActionType[ActionType.DEATH.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
        code++;
        try {
            $SwitchMap$rennovel$tasks$ActionType[ActionType.FIRE.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
        code++;
        try {
            $SwitchMap$rennovel$tasks$ActionType[ActionType.AIR.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
        code++;
        try {
            $SwitchMap$rennovel$tasks$ActionType[ActionType.LIGHTNING.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
    }

    private static void initOrdinalCodes() {
        AttackTypeSwitchMap.ordinalCodes = new int[0x7 ^ 0x3];
        AttackTypeSwitchMap.ordinalCodes[0] = " ".length();
        AttackTypeSwitchMap.ordinalCodes[1] = "  ".length();
        AttackTypeSwitchMap.ordinalCodes[2] = "   ".length();
        AttackTypeSwitchMap.ordinalCodes[3] = 4;
    }
}
