package gg.normetro.rennovel;

import net.runelite.api.Prayer;

// The offensive prayer chosen for a combat style (TOAConfig's meleePrayer, rangePrayer and magePrayer).
public enum OffensivePrayer
{
    ULTIMATE_STRENGTH(Prayer.ULTIMATE_STRENGTH),
    CHIVALRY(Prayer.CHIVALRY),
    PIETY(Prayer.PIETY),
    EAGLE_EYE(Prayer.EAGLE_EYE),
    RIGOUR(Prayer.RIGOUR),
    AUGURY(Prayer.AUGURY);

    private final Prayer prayer;

    OffensivePrayer(Prayer prayer)
    {
        this.prayer = prayer;
    }

    public Prayer getPrayer()
    {
        return prayer;
    }
}
