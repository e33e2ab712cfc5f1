package rennovel.tasks;

import net.runelite.api.Actor;
import net.runelite.api.Prayer;

final class BaboonAttack {
    private final Actor baboon;
    private final Prayer style;
    private static int[] cachedFields;

    static {
        initCachedFields();
    }

    private static void initCachedFields() {
        cachedFields = new int[4];
        cachedFields[0] = 0x5a ^ 0x52 ^ (0x66 ^ 0x55);
        cachedFields[1] = 1 ^ 0;
        cachedFields[2] = 0xe ^ 0x7e ^ (0x5f ^ 4);
        cachedFields[3] = (99 ^ 66) & ~(66 ^ 37);
    }

    public Prayer getStyle() {
        return this.style;
    }

    @Override
    public String toString() {
        return "BabboonPrayerHandler.BaboonAttack(baboon=" + this.getBaboon() + ", style=" + this.getStyle() + ")";
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    public BaboonAttack(final Actor baboon, final Prayer style) {
        this.baboon = baboon;
        this.style = style;
    }

    @Override
    public boolean equals(final Object o) {
        if (isSame(o, this)) {
            return cachedFields[1] != 0;
        }
        if (!(o instanceof BaboonAttack)) {
            return cachedFields[3] != 0;
        }
        final BaboonAttack baboonAttack = (BaboonAttack)o;
        final Actor baboon = this.getBaboon();
        final Actor baboon2 = baboonAttack.getBaboon();
        if (isNull(baboon)) {
            if (isNotNull(baboon2)) {
                return cachedFields[3] != 0;
            }
        }
        else if (isFalse(baboon.equals(baboon2) ? 1 : 0)) {
            return cachedFields[3] != 0;
        }
        final Prayer style = this.getStyle();
        final Prayer style2 = baboonAttack.getStyle();
        if (isNull(style)) {
            if (isNotNull(style2)) {
                return cachedFields[3] != 0;
            }
        }
        else if (isFalse(style.equals(style2) ? 1 : 0)) {
            return cachedFields[3] != 0;
        }
        return cachedFields[1] != 0;
    }

    @Override
    public int hashCode() {
        int n = cachedFields[0] + cachedFields[1] * ((this.getBaboon() == null) ? cachedFields[2] : this.getBaboon().hashCode());
        n = n * cachedFields[0] + ((this.getStyle() == null) ? cachedFields[2] : this.getStyle().hashCode());
        return n;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isFalse(final int n) {
        return n == 0;
    }

    public Actor getBaboon() {
        return this.baboon;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }
}
