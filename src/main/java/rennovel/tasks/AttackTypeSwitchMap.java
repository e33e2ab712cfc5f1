package rennovel.tasks;

// Lookup table used by switches over ActionType
class AttackTypeSwitchMap {

    static final int[] $SwitchMap$t$o$u$e$a$u$q$r$__$a$o$s$i$t$__$n;
    private static int[] ordinalCodes;

    static {
        initOrdinalCodes();
        $SwitchMap$t$o$u$e$a$u$q$r$__$a$o$s$i$t$__$n = new int[ActionType.values().length]; int code = 0;
        try {
            $SwitchMap$t$o$u$e$a$u$q$r$__$a$o$s$i$t$__$n[ActionType.DEATH.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
        code++;
        try {
            $SwitchMap$t$o$u$e$a$u$q$r$__$a$o$s$i$t$__$n[ActionType.FIRE.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
        code++;
        try {
            $SwitchMap$t$o$u$e$a$u$q$r$__$a$o$s$i$t$__$n[ActionType.AIR.ordinal()] = ordinalCodes[code];
            "".length();
        } catch (NoSuchFieldError noSuchFieldError) { }
        code++;
        try {
            $SwitchMap$t$o$u$e$a$u$q$r$__$a$o$s$i$t$__$n[ActionType.LIGHTNING.ordinal()] = ordinalCodes[code];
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
