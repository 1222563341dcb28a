/*
 * A fixed table of five modes, each a code with enabled and active flags; VALUES holds them in
 * code order, so VALUES[c] has code c. Only code 1 is active, and only TWO is disabled.
 */
package app.enums;

public final class Mode {

    public static final Mode ZERO = new Mode(0, true, false), TWO = new Mode(2, false, false);
    public static final Mode THREE = new Mode(3, true, false);
    public static final Mode FOUR = new Mode(4, true, false);
    public static final Mode VALUES[];
    static {
        VALUES = new Mode[] {ZERO, new Mode(1, true, true), TWO, THREE, FOUR};
    }
    public final int code;
    public final boolean enabled, active;

    public Mode(int code, boolean enabled, boolean active) {
        this.code = code;
        this.enabled = enabled;
        this.active = active;
    }
}
