/*
 * Holds a fixed table of ten consecutive integer constants in one shared static array, so a write
 * by any caller is seen by all.
 */
package app.net.request;

public abstract class StyleableResIds {
    public static final int[] styleableIds = {
            2130970427,
            2130970428,
            2130970429,
            2130970430,
            2130970431,
            2130970432,
            2130970433,
            2130970434,
            2130970435,
            2130970436
    };
}
