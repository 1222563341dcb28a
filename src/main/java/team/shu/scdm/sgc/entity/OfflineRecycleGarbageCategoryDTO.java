package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

/**
 * Describes one garbage category as a plain bean: its name, unit, rate and two flags.
 */
public class OfflineRecycleGarbageCategoryDTO {
    private String name;

    private String unit;

    /**
     * The rate is stored as given; this class sets no scale and does no rounding.
     */
    private BigDecimal rate;

    /**
     * Boolean wrapper, so an unset flag reads as null, and unboxing it to boolean throws
     * NullPointerException.
     */
    private Boolean isCash;

    private Boolean isEdit;

    public Boolean getIsCash() {
        return isCash;
    }

    public Boolean getIsEdit() {
        return isEdit;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public String getUnit() {
        return unit;
    }

    public void setIsCash(Boolean isCash) {
        this.isCash = isCash;
    }

    public void setIsEdit(Boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
