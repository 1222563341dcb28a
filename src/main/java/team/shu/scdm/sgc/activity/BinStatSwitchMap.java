/*
 * Maps each BinStatOneColView.STATUS constant, by its ordinal, to a fixed index from 1 to 4 so
 * code can switch on stable numbers; ordinals never assigned stay 0.
 */
package team.shu.scdm.sgc.activity;

import team.shu.scdm.sgc.view.BinStatOneColView;

public abstract class BinStatSwitchMap {
    /**
     * Sized to the enum's constant count at class load, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$team$shu$scdm$sgc$view$BinStatOneColView$STATUS = new int[BinStatOneColView.STATUS.values().length];

    static {
        // Each assignment sits in its own try so that a constant missing at run time, which raises
        // NoSuchFieldError, skips only its own entry.
        try {
            $SwitchMap$team$shu$scdm$sgc$view$BinStatOneColView$STATUS[BinStatOneColView.STATUS.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$team$shu$scdm$sgc$view$BinStatOneColView$STATUS[BinStatOneColView.STATUS.NO_BIN.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$team$shu$scdm$sgc$view$BinStatOneColView$STATUS[BinStatOneColView.STATUS.POSITIONING.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$team$shu$scdm$sgc$view$BinStatOneColView$STATUS[BinStatOneColView.STATUS.NO_PERMISSION.ordinal()] = 4;
        } catch (NoSuchFieldError e4) {
        }
    }
}
