/*
 * Read-only holder with getters only, so its fields can be filled only by reflection, as a JSON
 * parser does.
 */
package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

/**
 * The price of one size of one recyclable in the getUserStationAndPriceV2 answer: the rate, whether
 * it is paid in 海洋之星 (isCash) or 贝壳积分, and the unit it is counted in.
 */
public class UnitRateCash {
    private BigDecimal rate;
    /**
     * Primitive boolean, so a missing flag reads as false.
     */
    private boolean isCash;
    private String unit;

    public BigDecimal getRate() {
        return rate;
    }

    public boolean getIsCash() {
        return isCash;
    }

    public String getUnit() {
        return unit;
    }
}
