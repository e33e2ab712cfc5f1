package rennovel.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;

// The combat potion for each weapon style, with the skills it boosts.
public enum CombatStyle {
    MELEE("Super combat potion", Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE),
    RANGE("Ranging potion", Skill.RANGED),
    MAGIC("Magic potion", Skill.MAGIC);

    private final String itemName;
    private final Skill[] skills;

    CombatStyle(String itemName, Skill... skills) {
        this.itemName = itemName;
        this.skills = skills;
    }

    public static CombatStyle[] fromItem(Item weapon) {
        if (weapon == null) {
            return new CombatStyle[0];
        }
        switch (WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE)) {
            case RANGE:
                return new CombatStyle[]{RANGE};
            case MAGIC:
                return new CombatStyle[]{MAGIC};
            default:
                return new CombatStyle[]{MELEE};
        }
    }

    public Skill[] getSkills() {
        return skills;
    }

    // The potion's full boost at the skill's base level.
    public int getBoost(Skill skill) {
        int level = Skills.getLevel(skill);
        switch (SkillOrdinalMap.skillToIndex[skill.ordinal()]) {
            case 1:
            case 2:
            case 3:
                return 5 + level * 15 / 100;
            case 4:
                return 4 + level / 10;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    public String getItemName() {
        return itemName;
    }
}
