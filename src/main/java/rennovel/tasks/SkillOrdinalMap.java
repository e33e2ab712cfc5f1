/*
 * Builds a static lookup from Skill ordinal to a 1-based index for Attack, Strength, Defence,
 * Ranged and Magic. The static block fills skillIndexes first and then copies each value into the
 * slot of that skill's ordinal.
 */
package rennovel.tasks;

import net.runelite.api.Skill;

/**
 * Maps combat skill ordinals to their switch case index.
 */
class SkillOrdinalMap {

    private static int[] skillIndexes;

    /**
     * Sized to every Skill value; skills not listed keep 0, which no listed skill uses.
     */
    static final int[] skillToIndex;

    static {
        initSkillIndexes();
        skillToIndex = new int[Skill.values().length];
        // Each assignment is wrapped separately, so a missing enum constant at runtime skips only
        // that entry instead of failing class initialisation.
        try {
            skillToIndex[Skill.ATTACK.ordinal()] = skillIndexes[0];
        } catch (NoSuchFieldError e) {
        }
        try {
            skillToIndex[Skill.STRENGTH.ordinal()] = skillIndexes[1];
        } catch (NoSuchFieldError ex) {
        }
        try {
            skillToIndex[Skill.DEFENCE.ordinal()] = skillIndexes[2];
        } catch (NoSuchFieldError nofield) {
        }
        try {
            skillToIndex[Skill.RANGED.ordinal()] = skillIndexes[3];
        } catch (NoSuchFieldError field) {
        }
        try {
            skillToIndex[Skill.MAGIC.ordinal()] = skillIndexes[4];
        } catch (NoSuchFieldError nullObject) {
        }
    }

    private static void initSkillIndexes() {
        skillIndexes = new int[5];
        skillIndexes[0] = " ".length();
        skillIndexes[1] = "  ".length();
        skillIndexes[2] = "   ".length();
        skillIndexes[3] = 0x62 ^ 0x66;
        skillIndexes[4] = 5;
    }
}
