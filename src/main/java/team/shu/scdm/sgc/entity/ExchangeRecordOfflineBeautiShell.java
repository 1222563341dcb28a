/*
 * Holds one gift exchange: gift name and count, unit and total price, and creation time.
 * BillDetailItem uses the name, count, total and time, not priceUnit. priceTotal is stored on its
 * own, and nothing here checks that it equals priceUnit times giftCount. A null giftCount prints
 * as "null" when joined into text.
 */
package team.shu.scdm.sgc.entity;

import java.math.BigDecimal;

public class ExchangeRecordOfflineBeautiShell {
    private Integer giftCount;
    private String giftName;
    private BigDecimal priceTotal;
    private BigDecimal priceUnit;
    private String timeCreate;

    public Integer getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public BigDecimal getPriceTotal() {
        return priceTotal;
    }

    public BigDecimal getPriceUnit() {
        return priceUnit;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setGiftCount(Integer giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setPriceTotal(BigDecimal priceTotal) {
        this.priceTotal = priceTotal;
    }

    public void setPriceUnit(BigDecimal priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }
}
