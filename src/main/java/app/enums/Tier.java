/*
 * Numbered tiers with an inclusive flag, compared through covers. VALUES lists levels 0 to 10 at
 * matching indexes, then a second level-10 entry with inclusive set.
 */
package app.enums;

public final class Tier {

    public static final Tier ZERO = new Tier(0, false), TWO = new Tier(2, false);
    public static final Tier FOUR = new Tier(4, false);
    public static final Tier SIX = new Tier(6, false);
    public static final Tier NINE = new Tier(9, true);
    public static final Tier VALUES[];
    static {
        VALUES = new Tier[] {ZERO, new Tier(1, true), TWO, new Tier(3, true), FOUR,
                new Tier(5, true), SIX, new Tier(7, true), new Tier(8, false), NINE,
                new Tier(10, false), new Tier(10, true)
        };
    }
    public final int level;
    public final boolean inclusive;

    public Tier(int level, boolean inclusive) {
        this.level = level;
        this.inclusive = inclusive;
    }

    /**
     * True when this level is lower, or equal while this tier is either not inclusive or is NINE;
     * for example, Tier(1, true) does not cover level 1, but ZERO covers ZERO.
     */
    public final boolean covers(Tier tier) {
        int tierLevel;
        return level < (tierLevel = tier.level) || (!inclusive || NINE == this) && level == tierLevel;
    }
}
