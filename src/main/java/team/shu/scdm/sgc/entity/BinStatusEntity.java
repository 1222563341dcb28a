/*
 * Holds one bin's state: name, a full flag, a BigDecimal rate and a Boolean type. It implements
 * Serializable, and every field type is serializable too. The flags are boxed, so getIsFull and
 * getType can return null, and unboxing that throws.
 */
package team.shu.scdm.sgc.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class BinStatusEntity implements Serializable {
    private Boolean isFull;
    private String name;
    private BigDecimal rate;
    private Boolean type;

    public Boolean getIsFull() {
        return isFull;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public Boolean getType() {
        return type;
    }

    public void setIsFull(Boolean isFull) {
        this.isFull = isFull;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public void setType(Boolean type) {
        this.type = type;
    }
}
