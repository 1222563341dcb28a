/*
 * Plain holder for one price-list row, whose fields a parser or the setters fill.
 */
package team.shu.scdm.sgc.entity;

/**
 * One row of the recycling price list (garbage/online/get): the item name, whether the rate is
 * paid in 海洋之星 (type true) or 贝壳积分, and the rate per unit.
 */
public class RecyclePriceInBox {
    private String name;
    /**
     * A primitive boolean, so a row without the flag reads as false, which is the 贝壳积分 case.
     */
    private boolean type;
    /**
     * Number keeps whatever numeric type the parser chose, so both integer and decimal rates fit.
     */
    private Number rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public Number getRate() {
        return rate;
    }

    public void setRate(Number rate) {
        this.rate = rate;
    }
}
