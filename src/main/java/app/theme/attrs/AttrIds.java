/*
 * Holds one constant array of five integer ids, read by index.
 */
package app.theme.attrs;

public abstract class AttrIds {
    public static final int[] ids = {2130969260, 2130969261, 2130969262, 2130969263, 2130969264};
}
